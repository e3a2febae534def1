package com.jalrivo.freeadvancedpoersystem.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalrivo.freeadvancedpoersystem.AppTestCase;
import com.jalrivo.freeadvancedpoersystem.R;

import app.db.DatabaseHelper;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Study reminders: set from a topic's page, listed, fired, moved, removed. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest extends AppTestCase {
    final Application app = RuntimeEnvironment.getApplication();
    final DatabaseHelper database = new DatabaseHelper(app);
    final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));

    /** Picks a time, days from now, on the reminder screen and saves it. */
    static void saveAt(EditNotification edit, int days) {
        // Tomorrow at 09:30 is always in the future and yesterday at 09:30 always in the past,
        // whatever the current time.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) edit.findViewById(R.id.date_picker)).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) edit.findViewById(R.id.time_picker)).setHour(9);
        ((TimePicker) edit.findViewById(R.id.time_picker)).setMinute(30);
        edit.findViewById(R.id.save_reminder).performClick();
    }

    /** Sets a reminder for Swing Equation from its page. */
    private void setFromTopicPage() throws Exception {
        // With no reminder yet, the topic's reminder button opens EditNotification.
        TopicDetail topic = StudyMaterialsTest.openTopic("101", "Swing Equation", "<p>The swing equation</p>");
        topic.findViewById(R.id.reminder_button).performClick();
        Intent open = shadowOf(topic).getNextStartedActivity();
        assertEquals(EditNotification.class.getName(), open.getComponent().getClassName());
        EditNotification edit = Robolectric.buildActivity(EditNotification.class, open).setup().get();
        saveAt(edit, 1);
        // A saved reminder closes the edit screen.
        assertTrue(edit.isFinishing());
    }

    /**
     * Taps the first reminder and presses a dialog button: positive edits it, negative removes it.
     * Idling runs the button's effects before returning.
     */
    private ReminderActivity tapReminder(int button) {
        ReminderActivity reminders = Robolectric.buildActivity(ReminderActivity.class).setup().visible().get();
        ListView list = reminders.findViewById(R.id.reminder_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return reminders;
    }

    @Test
    public void aReminderSetFromATopicIsListedAndScheduled() throws Exception {
        setFromTopicPage();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The first reminder gets request code 1. 0 means none has been given out.
        assertEquals(database.getLastRequestCode(), 1);
        ReminderActivity reminders = Robolectric.buildActivity(ReminderActivity.class).setup().visible().get();
        ListView list = reminders.findViewById(R.id.reminder_list);
        assertEquals("Swing Equation", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        TopicDetail topic = StudyMaterialsTest.openTopic("101", "Swing Equation", "<p>The swing equation</p>");
        topic.findViewById(R.id.reminder_button).performClick();
        // Once a reminder exists, the same button opens the reminder list instead of the edit
        // screen.
        assertEquals(ReminderActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whenItFiresTheReceiverPostsANotificationThatOpensTheTopic() throws Exception {
        setFromTopicPage();
        // Firing the alarm and idling lets the receiver post its notification.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Its Time to study Swing Equation", shadowOf(notification).getContentTitle().toString());
        assertNotNull(notifications.getNotificationChannel(String.valueOf(notification.getChannelId())));   // Android 8+ drops it without one
        // The notification opens TopicDetail with the id as the string "101".
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TopicDetail.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("job_id"));
    }

    @Test
    public void editMovesTheReminder() throws Exception {
        setFromTopicPage();
        long before = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        ReminderActivity reminders = tapReminder(DialogInterface.BUTTON_POSITIVE);
        Intent open = shadowOf(reminders).getNextStartedActivity();
        assertEquals("Swing Equation", open.getStringExtra("topic_name"));
        // Request code 1 is passed on, so saving replaces that alarm rather than adding one.
        assertEquals(1, open.getIntExtra("request_code", 0));
        saveAt(Robolectric.buildActivity(EditNotification.class, open).setup().get(), 3);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Moving from one day ahead to three days ahead, both at 09:30, shifts it by 2 ×
        // 86,400,000 = 172,800,000 ms.
        assertEquals(2 * 24 * 3600 * 1000L, alarms.peekNextScheduledAlarm().getTriggerAtMs() - before);
        // Still one stored reminder, so editing updated the row instead of adding one.
        assertEquals(1, database.getAlarms(app).size());
    }

    @Test
    public void removeCancelsTheAlarmAndEmptiesTheList() throws Exception {
        setFromTopicPage();
        ReminderActivity reminders = tapReminder(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Removing restarts the list screen. The new one, built from that intent, shows the empty
        // text.
        ReminderActivity empty = Robolectric.buildActivity(ReminderActivity.class, shadowOf(reminders).getNextStartedActivity()).setup().get();
        assertEquals(android.view.View.VISIBLE, empty.findViewById(R.id.empty_alarm_txt).getVisibility());
    }

    @Test
    public void aPastTimeIsRefused() {
        // Opened directly with topic_id as an int, not through a topic page.
        Intent intent = new Intent(app, EditNotification.class).putExtra("topic_id", 101).putExtra("topic_name", "Swing Equation");
        EditNotification edit = Robolectric.buildActivity(EditNotification.class, intent).setup().get();
        saveAt(edit, -1);
        assertEquals("Please choose a time in the future", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // A refused time uses up no request code.
        assertEquals(0, database.getLastRequestCode());
    }
}
