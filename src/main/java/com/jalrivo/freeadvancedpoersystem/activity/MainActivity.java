/*
 * Acts as the home screen: a seven-entry grid routes to study, search, progress, favourites, the
 * store and a rating dialog, while onCreate also starts background work. On each creation it
 * clears the launcher badge and queues a one-off content download through WorkManager until
 * Preferences reports content as downloaded. It also starts TokenRegistrationService when the
 * token flag asks for it, records a last-run timestamp and starts CheckRecentRun. startDownload
 * and the grid's first entry share the download flag, which is set only after a finished download
 * leaves chapters in the database; until then, that entry triggers a download instead of opening
 * SubjectActivity. A notification launch carrying a "topic_id" extra opens TopicDetail on top of
 * this screen.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.services.CheckRecentRun;
import com.jalrivo.freeadvancedpoersystem.services.MyApplication;
import com.jalrivo.freeadvancedpoersystem.services.TokenRegistrationService;
import com.jalrivo.freeadvancedpoersystem.services.WorkerManagerClass;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import me.leolin.shortcutbadger.ShortcutBadger;

import app.ui.GridAdapter;
import app.db.DatabaseHelper;
import app.core.common.util.ConnectivityChecker;
import app.core.common.util.InterstitialAdHelper;
import app.core.common.util.Preferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/*********************
 * This activity is main page of this app which shows  all materials
 * such as subjects,search,progress,favourite,more book,rate us
 *********************/


public class MainActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Opened on the "PrefsFile" file in onCreate; saveLastRun uses the editor, so it must not run
     * before both fields are assigned.
     */
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;
    /**
     * Static start stamp, set on each onCreate in the form yyyy/MM/dd hh:mm:ss; being static, it
     * keeps the value from the latest creation for the whole process.
     */
    public static String appStartTime;
    public static String userId = "";
    Tracker tracker;

    GridView gridView;
    /**
     * Parallel to menuIcons and to the switch in the grid click handler: index 0 is Study
     * Materials through index 6 Rate Us. Reordering one array means reordering the other and the
     * cases.
     */
    String[] menuTitles = new String[]{"Study Materials", "Searched topics", "Study Abroad", "My Progress", "My Favourite", "More Books", "Rate Us"};
    int[] menuIcons = new int[]{R.drawable.chapter, R.drawable.search, R.drawable.study, R.drawable.progress,
            R.drawable.favorite, R.drawable.more_book, R.drawable.rating};
    DatabaseHelper databaseHelper;

    private FirebaseAnalytics firebaseAnalytics;


    /**
     * Stores the current time in milliseconds under "lastRun" and writes it synchronously with
     * commit; onCreate calls it only after prefsEditor is created.
     */
    public void saveLastRun() {
        prefsEditor.putLong("lastRun", System.currentTimeMillis());
        prefsEditor.commit();
    }


    /**
     * Finishes with a slide animation; super is called after finish(), so the default back
     * handling runs on an activity already finishing.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        super.onBackPressed();
    }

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

        AlertDialog dialog = builder.create();
        dialog.show();

    }


    //method to download content if topics not exits
    public void startDownload() {
        // The work runs only under a connected-network constraint, so while offline the request
        // stays enqueued until a connection appears.
        Constraints.Builder constraintBuilder = new Constraints.Builder();
        constraintBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraint = constraintBuilder.build();
        WorkManager workManager = WorkManager.getInstance();
        OneTimeWorkRequest.Builder workBuilder = new OneTimeWorkRequest.Builder(WorkerManagerClass.class);
        workBuilder.setConstraints(constraint);

        OneTimeWorkRequest workRequest = workBuilder.build();

        // When content is already flagged as downloaded, nothing is enqueued and only a toast
        // appears; the observer below is still registered but finds no work with this id.
        if (!Preferences.isContentDownloaded(MainActivity.this)) {
            // one download at a time: while one is pending, a new request is dropped
            workManager.enqueueUniqueWork("content_download", ExistingWorkPolicy.KEEP, workRequest);
        } else {
            Toast.makeText(getApplicationContext(), "already downloaded ", Toast.LENGTH_LONG).show();
        }

        // Observes this request's id, tied to the activity's lifecycle. WorkManager reports no
        // info for this id when KEEP drops the request because another is pending, or when nothing
        // was enqueued; workInfo then arrives null and nothing happens.
        workManager.getWorkInfoByIdLiveData(workRequest.getId()).observe(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo != null) {

                    WorkInfo.State state = workInfo.getState();
                    // Success alone does not set the flag; chapters must also exist. With a count
                    // of 0 the method calls itself, which enqueues a fresh request and adds
                    // another observer, and this repeats until chapters are found.
                    if (state == WorkInfo.State.SUCCEEDED) {

                        //get Chapter count
                        int count = databaseHelper.getChapterCount();
                        if (count > 0) {
                            Preferences.setContentDownloaded(MainActivity.this, true);
                        } else {
                            startDownload();
                        }
                    }
                    // Every state change is toasted by name, such as ENQUEUED, RUNNING or
                    // SUCCEEDED.
                    Toast.makeText(getApplicationContext(), state.toString(), Toast.LENGTH_LONG).show();
                }

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Sets the launcher badge count to 0 each time the home screen is created.
        ShortcutBadger.applyCount(getApplicationContext(),0 );

        //Toolbar
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Created before startDownload, whose observer reads the chapter count from it.
        databaseHelper = new DatabaseHelper(MainActivity.this);
        //Starting to background service to download the topics
        if (!Preferences.isContentDownloaded(MainActivity.this))
            startDownload();
        //sending device token to firebase server
        if (Preferences.isTokenUpdateNeeded(MainActivity.this)) {
            // When the flag is set, registration starts and the flag is cleared; otherwise the
            // flag is copied from isTokenRefreshed, so a refresh recorded now starts the service
            // on the next launch. For example, with the flag false and the refresh marker true,
            // this launch sets the flag true, and the next launch starts the service and clears
            // it.
            startService(new Intent(this, TokenRegistrationService.class));
            //updating shared preferences once the service is started
            Preferences.setTokenUpdateNeeded(MainActivity.this, false);
        } else
            Preferences.setTokenUpdateNeeded(MainActivity.this, Preferences.isTokenRefreshed(MainActivity.this));

        //Interstitial Ad
        InterstitialAdHelper interstitialAd = new InterstitialAdHelper(this, getString(R.string.insertial_ad_unit_id));
        interstitialAd.loadAd();

        // Opened here because a Context is needed; saveLastRun, called right after, depends on the
        // editor.
        prefs = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        saveLastRun();

        //Start CheckRecentRun service
        Log.v("MainActivity", "Starting CheckRecentRun service...");
        // Started on every creation of this screen, after the last-run time is saved.
        startService(new Intent(MainActivity.this, CheckRecentRun.class));


        //store the app start time
        DateFormat checkAppRestartTime = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
        // hh is the 12-hour field and the pattern prints no AM/PM marker, so a start at 13:05:09
        // is stored with 01:05:09 as its time.
        checkAppRestartTime.setLenient(false);
        appStartTime = checkAppRestartTime.format(new Date());

        // A launch from a notification carries a "topic_id" extra. Its value is forwarded to
        // TopicDetail as job_id, which opens the topic on top of this screen; this screen is not
        // finished.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                if (key.equals("topic_id")) {
                    Intent notificationIntent = new Intent(MainActivity.this, TopicDetail.class);
                    notificationIntent.putExtra("job_id", getIntent().getExtras().getString(key));
                    startActivity(notificationIntent);
                }
            }
        }

        //Register Tracker
        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerId.APP_TRACKER);

        tracker.setScreenName(getResources().getString(R.string.app_name) + ": " + "MainActivity ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());


        // GridAdapter receives the parallel title and icon arrays; clicks are dispatched by
        // position below.
        GridAdapter chapterGridAdapter = new GridAdapter(this, menuTitles, menuIcons);
        gridView = (GridView) findViewById(R.id.grid);
        gridView.setAdapter(chapterGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                /*****************************
                 * Sending different activity
                 * according to  position of gridview and setting up
                 * intent
                 **************************/
                Intent intent;

                // Cases 0 to 5 set intent and break to the shared startActivity at the end; every
                // path that must not navigate, including case 6 and default, returns early.
                switch (position) {
                    case 0:
                        tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Subject Activity").build());

                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "Subject Activity");
                        firebaseAnalytics.logEvent("select_content", bundle);

                        /**
                         * starting background service if there is no json data
                         */

                        boolean downloaded = Preferences.isContentDownloaded(MainActivity.this);
                        // Until the download flag is set, this entry never opens SubjectActivity:
                        // online it starts the download again, and offline it only asks for a
                        // connection.
                        if (downloaded) {
                            intent = new Intent(MainActivity.this, SubjectActivity.class);
                        } else {
                            if (ConnectivityChecker.isConnected(MainActivity.this)) {
                                startDownload();
                                Toast.makeText(MainActivity.this.getApplicationContext(), "Please wait for a while ", Toast.LENGTH_LONG).show();
                            } else
                                Toast.makeText(MainActivity.this.getApplicationContext(),"Please Connect to the Internet First",Toast.LENGTH_LONG).show();

                            return;
                        }
                        break;

                    case 1:
                        tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Search Activity(Main Activity)").build());
                        // Search and Study Abroad both need a connection; offline they show an
                        // alert and stay on this screen.
                        if (ConnectivityChecker.isConnected(MainActivity.this))
                            intent = new Intent(MainActivity.this, SearchActivity.class);
                        else {
                            showAlert(MainActivity.this, "You are offline", "It seems that you are offline");
                            return;
                        }
                        break;

                    case 2:
                        tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Study Abroad").build());
                        if (ConnectivityChecker.isConnected(MainActivity.this))
                            intent = new Intent(MainActivity.this, StudyAbroad.class);
                        else {
                            showAlert(MainActivity.this, "You are offline", "It seems that you are offline");
                            return;
                        }
                        break;

                    case 3:
                        tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Progress Activity").build());
                        intent = new Intent(MainActivity.this, ProgressActivity.class);
                        break;

                    case 4:
                        tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Favourite Activity").build());
                        intent = new Intent(MainActivity.this, FavouriteActivity.class);
                        break;

                    case 5:
                        tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("More Books Activity").build());
                        // Opens the publisher's page in the store through an ACTION_VIEW intent.
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher"));
                        break;

                    case 6:
                        tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Rate us (Main Activity)").build());

                        // Rate Us shows a dialog instead of navigating. Yes opens this app's store
                        // page, built from getPackageName(). No opens a second dialog whose OK
                        // goes to FeedbackActivity when online and whose Later just closes it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("Are you happy with the application");
                        builder.setMessage("Please Rate us, it will take less then a minute");
                        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Yes (Rate us)").build());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                                goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                startActivity(goToMarket);
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("No (Rate us)").build());
                                // builder2 only creates an empty dialog; the title, message and
                                // both buttons are then set on dialog2 itself.
                                AlertDialog.Builder builder2 = new AlertDialog.Builder(MainActivity.this);
                                AlertDialog dialog2 = builder2.create();
                                dialog2.setTitle("Please help us improve");
                                dialog2.setMessage("write to us...");

                                dialog2.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("OK (Rate us)").build());
                                        Intent intent;
                                        if (ConnectivityChecker.isConnected(MainActivity.this)) {
                                            intent = new Intent(MainActivity.this, FeedbackActivity.class);
                                            startActivity(intent);
                                        } else {
                                            showAlert(MainActivity.this, "You are offline", "It seems that you are offline");
                                            return;
                                        }
                                    }
                                });
                                dialog2.setButton(DialogInterface.BUTTON_NEGATIVE, "Later", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Later (Rate us)").build());
                                        dialog.dismiss();
                                    }
                                });
                                dialog2.show();
                            }
                        });


                        AlertDialog dialog = builder.create();
                        dialog.show();

                        return;
                    default:
                        return;

                }

                // Reached only from cases 0 to 5; the slide animation also applies when the
                // external store view is opened.
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);

        // Forces the first menu item visible; the menu resource must define at least one item, or
        // getItem(0) throws.
        menu.getItem(0).setVisible(true);
        return true;
    }

    /**
     * Every menu item opens SearchActivity regardless of its id, without the connectivity check
     * that the grid's search entry applies.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent = new Intent(MainActivity.this, SearchActivity.class);
        startActivity(intent);
        return true;
    }



    /**
     * Only defers to the superclass, as does onPause below.
     */
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
