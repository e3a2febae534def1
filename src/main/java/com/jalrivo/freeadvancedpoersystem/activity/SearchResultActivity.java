package com.jalrivo.freeadvancedpoersystem.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.n;
import androidx.fragment.app.v;
import androidx.viewpager.widget.ViewPager;

import com.jalrivo.freeadvancedpoersystem.R;
import com.google.android.material.tabs.TabLayout;

import app.search.results.SearchResultFragment;
import app.search.results.WikipediaResultFragment;
import app.search.results.YoutubeResultFragment;
import app.util.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends androidx.appcompat.app.c_2 {
    ViewPager viewPager;
    TabLayout tabLayout;
    Toolbar toolbar;
    String query;

    public String getQuery() {
        return this.query;
    }

    @Override
    public void onBackPressed() {
        InterstitialAd ad = new InterstitialAd(this, getString(R.string.insertial_ad_unit_id));
        ad.show();
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        query = getIntent().getStringExtra("query");
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        if (B() != null) {
            B().v("Search Result");
        }
        toolbar = findViewById(R.id.toolbar);
        J(toolbar);

    }

    private void setupViewPager(ViewPager viewPager) {
        SearchResultActivity.SectionsPagerAdapter adapter = new SearchResultActivity.SectionsPagerAdapter(r());
        adapter.addFragment(new SearchResultFragment(), "Acme");
        adapter.addFragment(new YoutubeResultFragment(), "Youtube");
        adapter.addFragment(new WikipediaResultFragment(), "Wikipedia");
        viewPager.setAdapter(adapter);
    }


    static class SectionsPagerAdapter extends v {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public SectionsPagerAdapter(n fm) {
            super(fm);
        }

        @Override
        public int c() {
            return fragments.size();
        }

        @Override
        public CharSequence e(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment p(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String titles) {
            fragments.add(fragment);
            this.titles.add(titles);
        }
    }
}
