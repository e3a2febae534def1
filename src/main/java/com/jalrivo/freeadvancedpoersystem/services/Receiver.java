/*
 * Turns a study alarm broadcast into a toast and a notification that opens TopicDetail for the
 * alarm's topic. onReceive reads the topic id, topic name and request code from the intent extras
 * and stores the code in the requestCode field. It then calls showNotification, which reads that
 * field as both the PendingIntent request code and the notification id. Because of this,
 * showNotification depends on onReceive having set the field first; called on a fresh receiver, it
 * uses 0.
 */
package com.jalrivo.freeadvancedpoersystem.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.db.DatabaseHelper;
import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.activity.TopicDetail;

import java.text.DateFormat;
import java.util.Date;

public class Receiver  extends BroadcastReceiver {
    /**
     * Alarms with distinct codes produce separate notifications and separate pending intents. A
     * second alarm with the same code replaces the first alarm's notification.
     */
    int requestCode = 0;
    public void showNotification(Context context, String topic_id, String topic_name){
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent goToAddActivityIntent = new Intent(context.getApplicationContext(), TopicDetail.class);
        // TopicDetail receives the topic id as "job_id" and the name as "job_name". A null topic
        // id becomes the text "null" through String.valueOf(Object).
        goToAddActivityIntent.putExtra("job_id",String.valueOf(topic_id));
        goToAddActivityIntent.putExtra("job_name",topic_name);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later show a notification only on a channel: the study reminders have their own
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same values does nothing, so calling
            // this on every alarm is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel("study_reminders", "Study reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "study_reminders");

        // With FLAG_UPDATE_CURRENT, a pending intent that has the same request code gets its
        // extras replaced. For example, if alarms with code 5 fire for topic A and then topic B,
        // one notification (id 5) remains and it opens topic B.
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(),requestCode,goToAddActivityIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle("Its Time to study "+topic_name);
        notificationBuilder.setContentText("You have set alarm to study now");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(icon);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(alarmSound);
        Notification notification = notificationBuilder.build();
        // This assignment replaces every flag the builder set with FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(requestCode, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The broadcast is expected to carry extras holding "topic_id", "topic_name" and
        // "request_code". getInt gives 0 when the code is absent.
        String topic_id = bundle.getString("topic_id");
        String topic_name = bundle.getString("topic_name");
        requestCode = bundle.getInt("request_code");
        Toast.makeText(context, "Its time to study!!!!."+topic_name, Toast.LENGTH_LONG).show();
        showNotification(context, topic_id,topic_name);
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        Date date = new Date();
        dateFormat.format(date);

        DatabaseHelper databaseHelper = new DatabaseHelper(context);
    }
}
