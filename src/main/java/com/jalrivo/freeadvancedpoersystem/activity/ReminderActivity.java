/*
 * Lists the saved reminders and lets the user edit or remove each one. onCreate reads the rows
 * from the database helper into a list of string maps and binds them to the list view through a
 * SimpleAdapter. If reading fails with a cursor index error, it shows an empty-state text instead.
 * Tapping a row opens a three-button dialog whose handlers read that row's map by position. Edit
 * hands the row's ids to EditNotification, Remove cancels the alarm and restarts this screen so
 * the list is read again, and Later just closes the dialog.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.services.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import app.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ReminderActivity extends androidx.appcompat.app.AppCompatActivity {

    Tracker tracker;
    TextView emptyAlarmText;
    DatabaseHelper databaseHelper;
    /**
     * Rows from the database, one map per reminder. The adapter and the click handlers both read
     * this same list, so a tap position indexes it directly. Keys used here are checkBox,
     * btalarm_time, topic_id and request_code.
     */
    private ArrayList<HashMap<String, String>> reminders = null;
    private ListAdapter reminderAdapter = null;
    ListView reminderList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Set Reminder Topics");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerId.APP_TRACKER);
        tracker.setScreenName(getResources().getString(R.string.app_name) + ": Reminder Activity ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        databaseHelper = new DatabaseHelper(this);
        reminders = new ArrayList<>();
        emptyAlarmText = findViewById(R.id.empty_alarm_txt);
        // Everything that depends on the rows sits inside the try. When getAlarms throws the
        // cursor error, no adapter or click listener is installed and only the empty text is
        // shown.
        try {
            reminders = databaseHelper.getAlarms(this);
            // The checkBox value, used as the topic name, fills R.id.name and btalarm_time fills
            // R.id.btalarm_time in each row layout; the other keys in each map are not bound to
            // any view.
            reminderAdapter = new SimpleAdapter(this, reminders, R.layout.reminder_list_item,
                    new String[]{"checkBox", "btalarm_time"}, new int[]{R.id.name, R.id.btalarm_time});
            reminderList = (ListView) findViewById(R.id.reminder_list);
            reminderList.setAdapter(reminderAdapter);
            reminderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("List Clicked (Reminder Activity)")
                            .build());
                    AlertDialog.Builder altDialog = new AlertDialog.Builder(ReminderActivity.this);
                    altDialog.setMessage("Do you want to edit or remove reminder");
                    altDialog.setPositiveButton("Edit",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    tracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("Action")
                                            .setAction(" Edit Clicked (Reminder Activity)")
                                            .build());
                                    Intent intent = new Intent(ReminderActivity.this, EditNotification.class);
                                    // topic_id and request_code are stored as strings, so parseInt
                                    // needs them to hold decimal integers or it throws
                                    // NumberFormatException.
                                    intent.putExtra("topic_id", Integer.parseInt(reminders.get(pos).get("topic_id")));
                                    intent.putExtra("topic_name", reminders.get(pos).get("checkBox"));
                                    intent.putExtra("request_code", Integer.parseInt(reminders.get(pos).get("request_code")));
                                    startActivity(intent);

                                }
                            });

                    altDialog.setNegativeButton("Remove",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    tracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("Action")
                                            .setAction(" Remove Clicked (Reminder Activity)")
                                            .build());

                                    EditNotification alarm = new EditNotification();
                                    // The row's request code selects which scheduled alarm to
                                    // cancel; cancelAlarm is called on an EditNotification
                                    // instance created here with new, not on a started activity.
                                    alarm.cancelAlarm(ReminderActivity.this, Integer.parseInt(reminders.get(pos).get("request_code")));
                                    // Finishing and starting the same intent rebuilds the screen,
                                    // so onCreate runs again and reads the alarms afresh from the
                                    // database.
                                    Intent intent = getIntent();
                                    finish();
                                    startActivity(intent);

                                }
                            });
                    altDialog.setNeutralButton("Later",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    tracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("Action")
                                            .setAction(" Later Clicked (Reminder Activity)")
                                            .build());

                                    dialog.dismiss();
                                }
                            });
                    AlertDialog dialog = altDialog.create();
                    dialog.show();

                }
            });
        } catch (CursorIndexOutOfBoundsException e) {
            emptyAlarmText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home-as-up arrow enabled in onCreate, closes this screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
