/*
 * Lets the user pick a date and time for a topic's reminder, records it through DatabaseHelper and
 * schedules a wake-up alarm that broadcasts to Receiver. A request code of 0 from the intent marks
 * a new reminder, which gets the next code. Any other code updates that reminder and replaces its
 * alarm. cancelAlarm removes both the alarm and the stored entry for a code.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.services.Receiver;

import app.db.DatabaseHelper;

import java.util.GregorianCalendar;

/*
 * Sets or moves the study reminder of a topic
 * */
public class EditNotification extends AppCompatActivity {
    /**
     * requestCode serves as both the reminder's database code and the PendingIntent request code.
     */
    int topicId, requestCode;
    String topicName;
    DatePicker datePicker;
    TimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_notification);
        topicId = getIntent().getIntExtra("topic_id", 0);
        topicName = getIntent().getStringExtra("topic_name");
        requestCode = getIntent().getIntExtra("request_code", 0);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Remind me of " + topicName);
        }
        datePicker = findViewById(R.id.date_picker);
        timePicker = findViewById(R.id.time_picker);
        findViewById(R.id.save_reminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveReminder();
            }
        });
    }

    private void saveReminder() {
        // DatePicker months start at 0, as GregorianCalendar's do, so they pass through unchanged.
        // The time is read in the device's time zone.
        long alarmTime = new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute()).getTimeInMillis();
        // This check runs before any write, so nothing is saved for a past time.
        if (alarmTime <= System.currentTimeMillis()) {
            Toast.makeText(this, "Please choose a time in the future", Toast.LENGTH_SHORT).show();
            return;
        }
        DatabaseHelper database = new DatabaseHelper(this);
        if (requestCode == 0) {
            // Example: if the last stored code is 4, the new reminder gets 5.
            requestCode = (int) database.getLastRequestCode() + 1;
            database.insertAlarm(topicName, alarmTime, requestCode, topicId);
        } else {
            database.updateAlarm(topicName, alarmTime, requestCode, topicId);
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Scheduling with a PendingIntent that matches an earlier one replaces that alarm, so a
        // moved reminder fires only once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, alarmIntent(this, requestCode, topicId, topicName));
        Toast.makeText(this, "Reminder set", Toast.LENGTH_SHORT).show();
        finish();
    }

    //the broadcast that services.Receiver gets when the reminder fires
    private static PendingIntent alarmIntent(Context context, int requestCode, int topicId, String topicName) {
        Intent intent = new Intent(context, Receiver.class);
        intent.putExtra("topic_id", String.valueOf(topicId));
        intent.putExtra("topic_name", topicName);
        intent.putExtra("request_code", requestCode);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the same
        // request code.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void cancelAlarm(Context context, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        // Matching ignores extras, so these placeholder topic values still find the alarm set
        // under this request code.
        alarmManager.cancel(alarmIntent(context, requestCode, 0, null));
        new DatabaseHelper(context).deleteAlarm(requestCode);
    }
}
