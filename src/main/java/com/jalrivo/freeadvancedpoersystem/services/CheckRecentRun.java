/*
 * Short-lived background service that reminds the user to come back. On each start it reads a
 * stored last-run time and posts a random reminder notification if that time is more than two days
 * old. It then sets an alarm to start itself again two days later, and stops. The alarm's
 * PendingIntent targets this same service, so the check repeats as long as each run completes.
 * updateBadgeCount and getLauncherActivityName are static helpers that put a count of 1 on the
 * launcher icon through a badge broadcast.
 */
package com.jalrivo.freeadvancedpoersystem.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.activity.MainActivity;

import java.util.List;
import java.util.Random;

public class CheckRecentRun extends Service {
    /* one day millis */
    private static Long ONE_DAY_MILLIS = (long) 1000 * 60 * 60 * 24;
    private static long intervalMillis = 2 * ONE_DAY_MILLIS;

    /**
     * Titles and messages are paired by index, and the index is drawn from topicMessages.length,
     * so both arrays must stay the same length.
     */
    String[] topicTitles = {"Importent Topics", "Test Domain Knowledge", "Most Searched Topics", "Learn from Videos"};
    String[] topicMessages = {"New Importent Topics added. It’s a while since you have learned anything new in this domain", "Go to the Test section & check your knowledge on the subject and learn the importent topics.",
            "Keep Learning, Go to Most Searched Topics and read what is importent", "Learn important topics with Videos and also test your domain knowledge"};


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences settings = getSharedPreferences("MyPrefrence", Context.MODE_PRIVATE);

        Log.v("CheckRecentPlay", "Service started");

        // lastRun defaults to Long.MAX_VALUE when nothing is stored. That makes the comparison
        // below false, so no notification is shown before a run time has been saved.
        long lastRun = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE)
                .getLong("lastRun", Long.MAX_VALUE);

        // True only when lastRun is earlier than now minus two days, e.g. with now at 200,000,000
        // ms a lastRun of 20,000,000 qualifies because it is below 27,200,000.
        if (lastRun < (System.currentTimeMillis() - intervalMillis)) {

            showNotification();


        }
        // The alarm is set again whether or not a notification was shown. The service then stops
        // itself, since all of its work is done inside onCreate.
        scheduleAlarm();
        Log.v("CheckRecentPlay", "Service stopped");
        stopSelf();
    }

    /**
     * Does nothing when no launcher activity of this package is found; otherwise it broadcasts the
     * badge intent naming this package and that activity, for launchers that listen for it.
     */
    public static void updateBadgeCount(Context context, int count) {
        String launcherClassName = getLauncherActivityName(context);
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    /**
     * Queries all MAIN/LAUNCHER activities and returns the class name of the first one belonging
     * to this package, comparing package names without regard to case; returns null if none
     * matches.
     */
    public static String getLauncherActivityName(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }

    public void showNotification() {

        Random random = new Random();
        // With four messages this yields 0 to 3, one index used for both the title and the
        // message.
        int randomNumber = random.nextInt(topicMessages.length );
        Notification notification = null;
        updateBadgeCount(getApplicationContext(), 1);

        Intent resultIntent = new Intent(this, MainActivity.class);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // FLAG_UPDATE_CURRENT keeps a single PendingIntent for this request code; tapping the
            // notification opens MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity
                    (this, 131314, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notification = new Notification.Builder(this)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(topicTitles[randomNumber])
                    .setStyle(new Notification.BigTextStyle().bigText(topicMessages[randomNumber]))
                    .setContentText(topicMessages[randomNumber])
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setTicker("We Miss You! come back to learn a topic in a today.")
                    .setWhen(System.currentTimeMillis())
                    .getNotification();
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService
                (NOTIFICATION_SERVICE);
        // A fixed notification id, so a later reminder replaces an earlier one still on screen.
        notificationManager.notify(131315, notification);
        Log.v("CheckRecentPlay", "Notification sent");
    }

    public void scheduleAlarm() {
        Intent intent = new Intent(this, CheckRecentRun.class);

        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent before creating a new
        // one, so an alarm set by a previous run no longer fires as well.
        PendingIntent pendingIntent
                = PendingIntent.getService(this, 131313, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device when due; set delivers only once,
        // which is why every run schedules the next one.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalMillis, pendingIntent);
        Log.v("CheckRecentPlay", "Alarm set");
    }
}
