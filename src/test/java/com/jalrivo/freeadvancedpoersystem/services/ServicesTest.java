package com.jalrivo.freeadvancedpoersystem.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.jalrivo.freeadvancedpoersystem.AppTestCase;
import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.activity.MainActivity;
import com.jalrivo.freeadvancedpoersystem.activity.TopicDetail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The background services: come-back reminder, token registration and push messages. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppTestCase {
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /**
     * commit() writes at once, so the service sees lastRun when it is created. It does its check
     * in onCreate, so nothing more is called.
     */
    private void checkRecentRunAfter(long millisSinceLastRun) {
        app.getSharedPreferences("PrefsFile", 0).edit().putLong("lastRun", System.currentTimeMillis() - millisSinceLastRun).commit();
        Robolectric.buildService(CheckRecentRun.class).create();
    }

    @Test
    public void afterTwoDaysWithoutARunCheckRecentRunPostsTheComeBackNotification() {
        // Three days is 3 * 24 * 3600 * 1000 = 259,200,000 ms.
        checkRecentRunAfter(3 * 24 * 3600 * 1000L);
        // This is the id CheckRecentRun posts under.
        Notification notification = shadowOf(notifications).getNotification(131315);
        assertNotNull(notification);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // One alarm is set either way; the next test shows the same without a notification.
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void aRecentRunPostsNothingButTheNextCheckIsScheduled() {
        // One hour ago is recent, so nothing is posted.
        checkRecentRunAfter(3600 * 1000L);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void tokenRegistrationSendsTheTokenRecordsItAndBroadcastsCompletion() throws Exception {
        // An AtomicBoolean, so the receiver can set a value the test reads.
        AtomicBoolean completed = new AtomicBoolean();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.set(true);
            }
        }, new IntentFilter(app.getString(R.string.intent_name_REGISTRATION_COMPLETE)));
        // onHandleIntent is called directly with an empty intent; the service needs no extras.
        Robolectric.buildService(TokenRegistrationService.class).create().get().onHandleIntent(new Intent());

        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(R.string.pref_key_SENT_TOKEN_TO_SERVER), false));
        String token = FirebaseInstanceId.getInstance().getToken();
        Path devices = Path.of("target/content-server/devices.tsv");
        // The send ends later on another thread, so this waits for the file and for a line ending
        // in a tab and the token.
        waitFor(() -> Files.exists(devices) && readString(devices).contains("a1b2c3d4e5f60718\t" + token));
        assertTrue(completed.get());
    }

    /**
     * IOException is wrapped so this can be used inside waitFor's lambda.
     */
    private static String readString(Path path) {
        try {
            return Files.readString(path);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aNewTokenStartsTheRegistration() {
        // A new token only starts TokenRegistrationService; it does not register here.
        Robolectric.buildService(FirebaseInstanceIDListenerService.class).create().get().onNewToken("new-token");
        assertEquals(TokenRegistrationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aMessageWithDataPostsANotificationThatOpensItsTopic() {
        FirebaseListenerService service = Robolectric.buildService(FirebaseListenerService.class).create().get();
        // A topic_id in the data gives notification 0, whose intent carries it as job_id.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("topic_id", "302"), "New topic", "Line to Ground Fault is explained"));
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("New topic", shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TopicDetail.class.getName(), open.getComponent().getClassName());
        assertEquals("302", open.getStringExtra("job_id"));
    }

    @Test
    public void aMessageWithoutDataOpensTheApp() {
        FirebaseListenerService service = Robolectric.buildService(FirebaseListenerService.class).create().get();
        // Empty data posts no notification and starts MainActivity instead.
        service.onMessageReceived(new RemoteMessage(Collections.emptyMap(), "Hello", "Keep learning"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
