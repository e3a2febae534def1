/*
 * Lists the topics saved as favourites and opens the one the user taps in TopicDetail. The list is
 * read again from the database on every resume and given a new adapter. The click handler reads
 * the same list field, so a tapped position maps to the row that is shown.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrivo.freeadvancedpoersystem.R;

import app.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * My Favourite: the topics kept as favourites, readable offline
 * */
public class FavouriteActivity extends AppCompatActivity {
    ListView favouriteList;
    TextView emptyText;
    /**
     * Replaced on each resume, and the click handler always reads whichever list is current.
     */
    ArrayList<HashMap<String, String>> favourites = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("My Favourite");
        }
        favouriteList = findViewById(R.id.favourite_list);
        emptyText = findViewById(R.id.empty_favourites);
        favouriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FavouriteActivity.this, TopicDetail.class);
                // TopicDetail receives the favourite's id, name and parent content under the job_
                // extra names.
                intent.putExtra("job_id", favourites.get(position).get("ftopic_id"));
                intent.putExtra("job_name", favourites.get(position).get("ftopic_name"));
                intent.putExtra("parent_content", favourites.get(position).get("parent_content"));
                startActivity(intent);
            }
        });
    }

    //reload on every return, so that a favourite removed on the topic's page is gone
    @Override
    protected void onResume() {
        super.onResume();
        try {
            favourites = new DatabaseHelper(this).getFavourites(this);
            emptyText.setVisibility(View.GONE);
        } catch (CursorIndexOutOfBoundsException e) {
            favourites = new ArrayList<>();
            emptyText.setVisibility(View.VISIBLE);
        }
        // Each row shows only the topic name.
        favouriteList.setAdapter(new SimpleAdapter(this, favourites, android.R.layout.simple_list_item_1,
                new String[]{"ftopic_name"}, new int[]{android.R.id.text1}));
    }
}
