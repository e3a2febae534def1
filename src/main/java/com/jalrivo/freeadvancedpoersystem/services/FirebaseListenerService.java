/*
 * Turns incoming Firebase messages into user-visible actions. onMessageReceived branches on the
 * data payload. With data and a notification part, it posts a local notification whose tap opens
 * TopicDetail for the message's topic_id. With no data, it starts MainActivity directly.
 * sendNotification builds that notification with the default sound, the launcher icon and expanded
 * text.
 */
package com.jalrivo.freeadvancedpoersystem.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.activity.MainActivity;
import com.jalrivo.freeadvancedpoersystem.activity.TopicDetail;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.DateFormat;
import java.util.Date;

public class FirebaseListenerService extends FirebaseMessagingService {
    /**
     * The topic id travels as the "job_id" extra; FLAG_ONE_SHOT lets the PendingIntent fire only
     * once, and CLEAR_TOP removes activities above an existing TopicDetail in the task.
     */
    private void sendNotification(String messageBody, String title, String topicID) {
        Intent intent = new Intent(this, TopicDetail.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("job_id", topicID);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(title);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(messageBody);
        builder.setStyle(style);
        builder.setContentText(messageBody);
        builder. setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory
                .decodeResource(this.getResources(),
                        R.mipmap.ic_launcher));
        builder.setLargeIcon(bm);
        builder.setAutoCancel(true);
        builder. setSound(defaultSoundUri);
        builder. setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Id 0 is reused for every message, so each new notification replaces the one before it.
        notificationManager.notify(0, builder.build());
        String fetchedDate = DateFormat.getDateTimeInstance().format(new Date());
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A data payload without a notification part posts nothing, since sendNotification is
        // reached only when both are present.
        if (remoteMessage.getData().size() > 0) {
            Log.d("Demo", "Message data payload: " + remoteMessage.getData());

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                sendNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle(), remoteMessage.getData().get("topic_id") );
            }
        } else {
            Log.d("Demo", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK is required when starting an activity from a service context, which has no
            // task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }
}
