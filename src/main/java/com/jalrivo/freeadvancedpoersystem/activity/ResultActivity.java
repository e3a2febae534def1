/*
 * Shows the outcome of a finished quiz next to the previous stored result, then stores the current
 * one. onCreate takes the score and question count from the launching intent, derives the wrong
 * count and fills the text views. It writes the score and the current date-time to Preferences
 * only after reading the old values, so the next result screen shows this run as the last score.
 * Leaving by back or the action bar shows an interstitial ad and plays the slide-back transition;
 * the button opens a new quiz.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.services.MyApplication;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import app.core.common.util.InterstitialAdHelper;
import app.core.common.util.Preferences;

import java.text.DateFormat;
import java.util.Date;

public class ResultActivity extends androidx.appcompat.app.AppCompatActivity {

    TextView rightAnswerText, wrongAnswerText, resultText, lastScoreText, dateText;
    Button anotherTestButton;
    Tracker tracker;

    @Override
    public void onBackPressed() {
        InterstitialAdHelper ad = new InterstitialAdHelper(this, getString(R.string.insertial_ad_unit_id));
        ad.show();
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        Intent intent = getIntent();
        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerId.APP_TRACKER);
        tracker.setScreenName(getResources().getString(R.string.app_name) + ": Result Activity ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // An ad the helper already holds loaded is shown first, then a new helper is created for
        // the configured ad unit and asked to show as well.
        InterstitialAd ad = InterstitialAdHelper.getLoadedAd();
        if (ad != null) {
            ad.show();
        }
        InterstitialAdHelper interstitialAd = new InterstitialAdHelper(this, getString(R.string.insertial_ad_unit_id));
        interstitialAd.show();
        // Both extras default to 0 when absent. Example: score 7 and 10 questions give wrong = 3,
        // shown as "7 Out of 10", "3 Out of 10" and "7/10". A score above the question count gives
        // a negative wrong count.
        int score = intent.getIntExtra("score", 0);
        int question = intent.getIntExtra("No. of Question", 0);
        int wrong = question - score;
        String par_score = String.valueOf(score);

        rightAnswerText = findViewById(R.id.right_answer);
        wrongAnswerText = findViewById(R.id.wrong_answer);
        resultText = findViewById(R.id.result);
        lastScoreText = findViewById(R.id.last_score);
        dateText = findViewById(R.id.date);
        anotherTestButton = findViewById(R.id.test);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("My Test Result");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        anotherTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Another Test Clicked")
                        .build());
                // Starts a new quiz on top of this screen; this activity is not finished here.
                Intent intent = new Intent(ResultActivity.this, QuizActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        // These reads come before the putValue calls at the end, so they show the previous test's
        // score and date rather than this one's.
        lastScoreText.setText(Preferences.getValue(this, Preferences.SCORE_KEY));
        dateText.setText(Preferences.getValue(this, Preferences.DATE_KEY));

        // Formatted in the device's default locale and style; this text is what the date view
        // shows on the next result screen.
        String currentDate = DateFormat.getDateTimeInstance().format(new Date());

        lastScoreText.setText(Preferences.getValue(this, Preferences.SCORE_KEY));
        dateText.setText(Preferences.getValue(this, Preferences.DATE_KEY));
        rightAnswerText.setText(score + " Out of " + question);
        wrongAnswerText.setText(wrong + " Out of " + question);
        resultText.setText(score + "/" + question);

        // The score is stored as its decimal string, which the last-score view displays unchanged
        // next time.
        Preferences.putValue(this, Preferences.SCORE_KEY, par_score);

        Preferences.putValue(this, Preferences.DATE_KEY, currentDate);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, shows an ad and closes the screen in the same way
        // as the back button.
        InterstitialAdHelper ad = new InterstitialAdHelper(this, getString(R.string.insertial_ad_unit_id));
        ad.show();
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        return super.onOptionsItemSelected(item);
    }
}
