/*
 * Shows search results for one query in three swipeable tabs. onCreate reads the query extra,
 * which the tab fragments can get back through getQuery. It then builds the pager adapter and
 * links the tab strip to the pager, which takes its tab labels from the adapter's titles.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalrivo.freeadvancedpoersystem.R;
import com.google.android.material.tabs.TabLayout;

import app.search.results.SearchResultFragment;
import app.search.results.WikipediaResultFragment;
import app.search.results.YoutubeResultFragment;
import app.core.common.util.InterstitialAdHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends androidx.appcompat.app.AppCompatActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    Toolbar toolbar;
    String query;

    /**
     * Returns the value of the query extra, or null when the launching intent lacks it.
     */
    public String getQuery() {
        return this.query;
    }

    @Override
    public void onBackPressed() {
        InterstitialAdHelper ad = new InterstitialAdHelper(this, getString(R.string.insertial_ad_unit_id));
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
        // The adapter is set before setupWithViewPager below, so the tab strip is built from its
        // titles.
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Search Result");
        }

    }

    private void setupViewPager(ViewPager viewPager) {
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Tab order follows the add order, so the fragment added first here is at position 0.
        adapter.addFragment(new SearchResultFragment(), "Acme");
        adapter.addFragment(new YoutubeResultFragment(), "Youtube");
        adapter.addFragment(new WikipediaResultFragment(), "Wikipedia");
        viewPager.setAdapter(adapter);
    }


    /**
     * Keeps fragments and titles in two parallel lists. addFragment is their only writer and adds
     * to both, so one position indexes a fragment and its label. A position outside 0 to count
     * minus 1 makes get throw IndexOutOfBoundsException.
     */
    static class SectionsPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
