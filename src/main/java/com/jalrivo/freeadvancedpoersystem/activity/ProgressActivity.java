/*
 * Shows the user's saved reading history as a list and lets them open, select or delete entries.
 * onCreate binds the views and creates the DatabaseHelper, then calls loadTopics, which reads
 * history rows as maps, mirrors them into HistoryItem objects for the adapter and wires the click
 * and long-click listeners. A tap opens TopicDetail for that row, but only when the device is
 * online. Both delete buttons change the database and then relaunch this activity with its own
 * intent, so the list is always rebuilt from the database.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.services.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import app.db.DatabaseHelper;
import app.model.HistoryItem;
import app.ui.HistoryAdapter;
import app.core.common.util.ConnectivityChecker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * History Screen Class
 */

public class ProgressActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Built from topicMaps in the same order, so a list position indexes the same entry in both;
     * the adapter is given this list and its items carry the selection state read by the
     * delete-selected button.
     */
    ArrayList<HistoryItem> topics;
    DatabaseHelper database;
    ListView historyList;
    private ArrayList<HashMap<String, String>> topicMaps = null;
    private HistoryAdapter topicAdapter = null;
    LinearLayout topLayout;
    Tracker tracker;
    Button deleteAllButton;
    Button deleteSelectedButton;

    TextView emptyText;
    View separatorView;

    /**
     * Static, so the value is shared by every instance and survives the finish-and-relaunch done
     * after a delete; a long press flips it.
     */
    public static boolean selectionMode = false;

    /**
     * Each tap sends an analytics event first, then reads the topic id and name from topicMaps at
     * the tapped position, so topicMaps must already be filled by loadTopics.
     */
    public void attachItemClickListener(ListView list) {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                eventBuilder.setCategory("Action");
                eventBuilder.setAction("Topic List Clicked (Progress Activity)");
                tracker.send(eventBuilder.build());

                if (ConnectivityChecker.isConnected(ProgressActivity.this)) {
                    Intent i = new Intent(ProgressActivity.this, TopicDetail.class);
                    String tid = topicMaps.get(position).get("topic_id");
                    String tname = topicMaps.get(position).get("topic_name");
                    // TopicDetail receives the topic's values under the keys job_id and job_name,
                    // not topic_id and topic_name.
                    i.putExtra("job_id", tid);
                    i.putExtra("job_name", tname);
                    startActivity(i);
                } else {
                    showAlert(ProgressActivity.this, "You are offline", "It seems that you are offline");
                }
            }

        });
    }

    /**
     * Requires database, topics and the empty-state views to be set first, which onCreate does
     * before calling this; rows are appended to topics without clearing it.
     */
    public void loadTopics() {
        try {
            topicMaps = database.getHistory(this);
            int size = topicMaps.size();

            for (int k = 0; k < size; k++) {
                 HistoryItem topic = new HistoryItem(topicMaps.get(k).get("topic_id"),topicMaps.get(k).get("topic_name"),false);
                 topics.add(topic);
            }
            historyList = findViewById(R.id.history_list);
            topicAdapter = new HistoryAdapter(this, R.layout.history_list_row_item, topics);
            historyList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // A long press on any row toggles selection mode for the whole list and then
                    // asks the adapter to redraw every row.
                    selectionMode = !selectionMode;
                    onResume();
                    topicAdapter.notifyDataSetChanged();
                    return true;
                }
            });
            historyList.setAdapter(topicAdapter);
            topicAdapter.notifyDataSetChanged();
            attachItemClickListener(historyList);
        } catch (CursorIndexOutOfBoundsException c) {
            Toast.makeText(this,"No History available",Toast.LENGTH_LONG).show();
            emptyText.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.INVISIBLE);
            separatorView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a dialog with a single neutral "ok" button that only dismisses it; the context passed
     * in must be able to host a dialog.
     */
    public void showAlert(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setNeutralButton("ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(" Progress ");
            getSupportActionBar().setSubtitle("Here is your reading progress");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerId.APP_TRACKER);
        tracker.setScreenName(getResources().getString(R.string.app_name)+": Progress Activity ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        //load views
        historyList = findViewById(R.id.history_list);
        separatorView = findViewById(R.id.view2);
        emptyText = findViewById(R.id.textView4);
        topLayout = findViewById(R.id.linTop);
        topLayout.setVisibility(View.VISIBLE);
        deleteAllButton = findViewById(R.id.deleteAll);
        deleteSelectedButton = findViewById(R.id.deleteSelected);

        // The helper and the topics list are created before loadTopics runs, because it uses both
        // immediately.
        database = new DatabaseHelper(this);
        topics = new ArrayList<>();
        loadTopics();     //load topic list to view

        //delete all topics
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                eventBuilder.setCategory("Action");
                eventBuilder.setAction("Delete All topic(Progress Activity)");
                tracker.send(eventBuilder.build());
                // All rows are removed, then the activity finishes and restarts with the same
                // intent so onCreate reloads an empty list.
                database.clearHistory();       //delete from database

                Intent intent = getIntent();
                finish();
                startActivity(intent);

            }
        });

        deleteSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                eventBuilder.setCategory("Action");
                eventBuilder.setAction("Delete Selected topic(Progress Activity)");
                tracker.send(eventBuilder.build());
                StringBuffer buffer = new StringBuffer();
                buffer.append("The following were Deleted...\n");
                // Reads the adapter's items rather than topics, so the isSelected flags reflect
                // checks made on screen.
                ArrayList<HistoryItem> items = topicAdapter.items;
                for (int i = 0; i < items.size(); i++) {
                    HistoryItem item = items.get(i);
                    if (item.isSelected()) {
                        buffer.append("\n" + item.getName());
                        // Each stored id must be a decimal integer; Integer.parseInt throws
                        // NumberFormatException otherwise and stops the loop midway.
                        int selectedTopicId = Integer.parseInt(item.getId());
                        database.deleteHistory(selectedTopicId);
                    }
                }
                Toast.makeText(ProgressActivity.this, "Deleted successfully", Toast.LENGTH_LONG).show();
                // After deleting, the screen is rebuilt by relaunching with the same intent rather
                // than by editing the adapter in place.
                Intent intent = getIntent();
                finish();
                startActivity(intent);

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

}
