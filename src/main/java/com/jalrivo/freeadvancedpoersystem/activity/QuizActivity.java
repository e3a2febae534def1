/*
 * Runs a ten-question multiple-choice quiz, drawing questions at random from a local SQLite store
 * and filling that store from a web service when it is empty. onCreate checks the stored count:
 * with stored questions it shows one at once; otherwise, if online, it sends a POST request whose
 * response is parsed, saved row by row and then used to show the first question. Each question
 * goes through submit, which locks the options and shows right or wrong feedback, and then next,
 * which adds to the score and draws another question. After the tenth question, next sends the
 * score to ResultActivity. The fields questions, currentQuestion, answeredCount, questionNumber
 * and score are shared by these handlers and hold the quiz's progress.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.services.MyApplication;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.db.DatabaseHelper;
import app.model.Question;
import app.core.common.util.ApiConfig;
import app.core.common.util.BaseApplication;
import app.core.common.util.ConnectivityChecker;
import app.core.common.util.InterstitialAdHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    TextView questionText;
    RadioGroup optionGroup;
    RadioButton option0, option1, option2, option3, selectedRadio;
    TextView searchText, homeText, topicsText, videosText;
    Button nextButton, submitButton;
    TextView rightText, wrongText;
    LinearLayout questionLayout;
    ScrollView scrollView;
    /**
     * questionCount holds the number of rows in the local store and sets the range for random
     * picks; questionNumber is the label shown on the next question, starting at 1.
     */
    int questionCount = 0, questionNumber = 1;
    TextView emptyText;
    TextView questionNumberText;
    Tracker tracker;
    List<Question> questions;
    DatabaseHelper database;
    Question currentQuestion;
    ProgressBar progressBar;
    /**
     * score rises only in the next handler; answeredCount counts questions displayed so far and
     * ends the quiz once it reaches 10.
     */
    int score = 0;
    int answeredCount = 0;

    /**
     * Sends the request on the shared Volley queue and returns at once; the listeners run later on
     * the main thread, by which time onCreate or the empty-text handler has already assigned
     * progressBar.
     */
    private void fetchQuestionsFromServer() {

        StringRequest request = new StringRequest(
                Request.Method.POST,
                "https://www.quiz-api.example/webservices/rest.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject json = new JSONObject(s);

                            // The response code is read but not checked; getInt still throws
                            // JSONException when the key is missing, which skips the whole parse.
                            json.getInt("ResponseCode");
                            JSONArray questionArray = json.getJSONArray("Response");

                            for (int i = 0; i < questionArray.length(); i++) {

                                JSONObject questionObject = questionArray.getJSONObject(i);
                                String id = questionObject.getString("topic_id");
                                String questionText = questionObject.getString("question");
                                JSONObject quesOptionsObject = questionObject.getJSONObject("options");

                                // Options are keyed "0" to "3", and the correct answer under "ans"
                                // sits inside the same options object; the answer is later
                                // compared with the option text, so it must equal one option's
                                // text exactly.
                                String option0 = quesOptionsObject.getString("0");
                                String option1 = quesOptionsObject.getString("1");
                                String option2 = quesOptionsObject.getString("2");
                                String option3 = quesOptionsObject.getString("3");

                                String answer = quesOptionsObject.getString("ans");
                                //saving  each question to sqlite
                                database = new DatabaseHelper(QuizActivity.this);
                                database.insertQuestion(new Question(id, questionText, option0, option1, option2, option3, answer));
                            }
                        } catch (JSONException e) {
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }
                        // Runs even after a JSONException, so any questions already saved before
                        // the error are still used, and an empty store ends in the empty-text
                        // state.
                        progressBar.setVisibility(View.GONE);
                        loadRandomQuestion();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressBar.setVisibility(View.GONE);
                        Log.d("VolleyError", "====>" + volleyError.toString());
                        Toast.makeText(QuizActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();

                    }
                }) {

            // Volley sends these values as form fields in the POST body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("sub_id", ApiConfig.subId);
                params.put("api_key", ApiConfig.apiKey);
                params.put("method", ApiConfig.questionMethod);
                return params;
            }

        };
        RequestQueue requestQueue = BaseApplication.getRequestQueue(this);
        requestQueue.add(request);
    }


    /**
     * Fills the question and its four options, then advances the counters after they are shown;
     * for example, the first call shows "Q.1" and "1/10" and leaves answeredCount at 1 and
     * questionNumber at 2.
     */
    private void displayQuestion() {
        questionLayout.setVisibility(View.VISIBLE);
        questionText.setText("Q." + questionNumber + " " + Html.fromHtml(currentQuestion.getQuestion()));
        option0.setText(currentQuestion.getOptionA());
        option1.setText(currentQuestion.getOptionB());
        option2.setText(currentQuestion.getOptionC());
        option3.setText(currentQuestion.getOptionD());
        questionNumberText.setText(questionNumber + "/10");
        answeredCount++;
        questionNumber++;

        // Clears the previous choice and feedback, shows submit and hides next, so each question
        // has to be submitted before next appears.
        optionGroup.clearCheck();
        optionGroup.setBackgroundResource(R.color.white);
        wrongText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
    }

    //load random question from local database
    public void loadRandomQuestion() {
        // Re-reads every stored question each time it is called; with an empty list it only
        // reveals the empty text, which can be tapped to fetch again.
        questions = database.getQuestions();
        if (questions.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            Toast.makeText(this,"No Data Avalilable",Toast.LENGTH_SHORT).show();
        } else {
            // The index comes from the database count but is used on the list, so both must report
            // the same number of rows; with 25 rows, nextInt(25) yields 0 to 24. Each draw is
            // independent, so a question can come up more than once in a quiz.
            questionCount = database.getQuestionCount(); //number of question in local database
            Random rand = new Random();
            int currentQuestionIndex = rand.nextInt(questionCount); //generate  random int between range 0 to questionCount-1
            currentQuestion = questions.get(currentQuestionIndex);   //picking up random question from question list
            displayQuestion();
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows an interstitial through the helper, then closes the quiz with a custom slide
        // animation.
        InterstitialAdHelper int_ad = new InterstitialAdHelper(this, this.getString(R.string.insertial_ad_unit_id));
        int_ad.show();
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);

    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        // Maps each bottom-bar label to the screen it opens; all four labels register this
        // activity as their listener in onCreate.
        switch (v.getId()) {
            case R.id.home:
                i = new Intent(this, MainActivity.class);
                break;
            case R.id.other_topics:
                i = new Intent(this, SubjectActivity.class);
                break;

            case R.id.test:
                i = new Intent(this, SearchActivity.class);
                break;
            case R.id.videos:
                i = new Intent(this, YoutubeVideoListActivity.class);
                break;

        }
        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        database = new DatabaseHelper(this);
        // The stored count decides below whether to read locally or fetch from the server.
        questionCount = database.getQuestionCount();

        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerId.APP_TRACKER);
        tracker.setScreenName(getResources().getString(R.string.app_name)+": Quiz Activity ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // An ad already loaded by the helper is shown if present, and a new helper is created and
        // asked to show one as well.
        InterstitialAd mInterstitialAd = InterstitialAdHelper.getLoadedAd();
        if (mInterstitialAd != null) {
            mInterstitialAd.show();

        }

        InterstitialAdHelper int_ad = new InterstitialAdHelper(this, this.getString(R.string.insertial_ad_unit_id));
        int_ad.show();

        ImageButton searchButton = (FloatingActionButton) findViewById(R.id.fab);
        questionText = (TextView) findViewById(R.id.textView1);
        optionGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        option0 = (RadioButton) findViewById(R.id.radio0);
        option1 = (RadioButton) findViewById(R.id.radio1);
        option2 = (RadioButton) findViewById(R.id.radio2);
        option3 = (RadioButton) findViewById(R.id.radio3);
        nextButton = (Button) findViewById(R.id.next);
        submitButton = (Button) findViewById(R.id.submit);
        wrongText = (TextView) findViewById(R.id.wrong);
        rightText = (TextView) findViewById(R.id.right);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        questionLayout = (LinearLayout) findViewById(R.id.layout);
        emptyText = findViewById(R.id.empty_subjects);
        questionNumberText = findViewById(R.id.QNo);

        homeText = (TextView) findViewById(R.id.home);
        topicsText = (TextView) findViewById(R.id.other_topics);
        searchText = (TextView) findViewById(R.id.test);
        videosText = (TextView) findViewById(R.id.videos);
        homeText.setOnClickListener(this);
        topicsText.setOnClickListener(this);

        searchText.setOnClickListener(this);
        videosText.setOnClickListener(this);

        // Fetches from the server only when nothing is stored; with no stored questions and no
        // connection, the user just sees a toast.
        if (questionCount > 0) {

            loadRandomQuestion();   //load from local database

        }else if(ConnectivityChecker.isConnected(this)) {
                fetchQuestionsFromServer();  //fetch from server

                //load progressbar
                progressBar = (ProgressBar) findViewById(R.id.apptitude_progressBar);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(4);
        }else {
                Toast.makeText(QuizActivity.this, "Need Internet Connection for the first time",
                        Toast.LENGTH_LONG).show();
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An unchecked RadioGroup returns -1, so next does nothing until an option is
                // chosen.
                if (optionGroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(QuizActivity.this, "Seclect an Option", Toast.LENGTH_SHORT).show();
                } else {
                    // Unlocks the options that submit disabled, so the next question can be
                    // answered.
                    for (int j = 0; j < optionGroup.getChildCount(); j++) {
                        ((RadioButton) optionGroup.getChildAt(j)).setEnabled(true);
                    }
                    scrollView.scrollTo(10, scrollView.getTop());
                    RadioButton selectedRadio = (RadioButton) findViewById(optionGroup.getCheckedRadioButtonId());
                    // Scoring happens here rather than in submit, by comparing the stored answer
                    // text with the chosen option's label.
                    if (currentQuestion.getAnswer().equals(selectedRadio.getText())) {
                        score++;
                        Log.d("score", "Your score" + score);
                    }

                    // displayQuestion has already counted the question on screen, so when the
                    // tenth question is showing, answeredCount is 10 and this press opens the
                    // results.
                    if (answeredCount < 10) {
                        questionCount = database.getQuestionCount();
                        Random rand = new Random();

                        int currentQuestionIndex = rand.nextInt(questionCount);
                        currentQuestion = questions.get(currentQuestionIndex);
                        displayQuestion();
                    } else {
                        // ResultActivity receives the score and the number of questions under the
                        // keys "score" and "No. of Question".
                        Intent intent = new Intent(QuizActivity.this, ResultActivity.class);
                        intent.putExtra("score", score);
                        intent.putExtra("No. of Question", answeredCount);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        answeredCount = 0;
                    }
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (optionGroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(QuizActivity.this, "Seclect an Option Button", Toast.LENGTH_SHORT).show();
                } else {
                    // Disables every option so the answer cannot change after feedback is shown.
                    for (int j = 0; j < optionGroup.getChildCount(); j++) {
                        ((RadioButton) optionGroup.getChildAt(j)).setEnabled(false);
                    }
                    // Scrolls down so the feedback and the now-visible next button are on screen.
                    scrollView.scrollTo(0, scrollView.getBottom());
                    nextButton.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                    selectedRadio = (RadioButton) findViewById(optionGroup.getCheckedRadioButtonId());
                    Log.d("yourans", currentQuestion.getAnswer() + " actuall ==>  " + selectedRadio.getText());
                    // A mismatch shows the wrong-answer text with the correct answer in HTML; a
                    // match hides it and shows the right-answer view instead.
                    if (!currentQuestion.getAnswer().equals(selectedRadio.getText())) {
                        wrongText.setVisibility(View.VISIBLE);
                        wrongText.setText(Html.fromHtml("<font color=\"#EE0000\">Ooppps, Wrong Answer.</font> <font color=\"#00008b\"><br>Right Answer is :  " + currentQuestion.getAnswer() + "</font>"));
                        rightText.setVisibility(View.GONE);
                    }
                    else {
                        wrongText.setVisibility(View.GONE);
                        wrongText.setText("Ooppps, Wrong Answer.Right Answer is : " + currentQuestion.getAnswer());
                        rightText.setVisibility(View.VISIBLE);
                    }


                }
            }

        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                eventBuilder.setCategory("Action");
                eventBuilder.setAction("search Bar(Quiz Activity)");
                tracker.send(eventBuilder.build());
                Intent intent = new Intent(QuizActivity.this, SearchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty text retries the download and shows the progress bar; the
                // response listener hides the bar again and loads a question.
                fetchQuestionsFromServer();   //load questions from server
                emptyText.setVisibility(View.INVISIBLE);
                progressBar = (ProgressBar) findViewById(R.id.apptitude_progressBar);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(4);

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's up arrow, closes the quiz.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
