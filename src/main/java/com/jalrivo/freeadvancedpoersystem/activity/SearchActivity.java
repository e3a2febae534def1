/*
 * Search entry screen: a text box with keyword suggestions, plus a list of previously searched
 * queries fetched from a web service. onCreate shows an interstitial ad, records the screen view,
 * wires the views and starts the asynchronous fetch in loadSearchResults. It attaches listeners so
 * that Enter, a picked suggestion or a tap on the box's right-hand icon all lead to performSearch.
 * performSearch checks for text and connectivity before opening SearchResultActivity with the
 * query. The fetch's response handler fills searchResults and attaches a new adapter, so the views
 * and that list must exist before the request is queued.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.services.MyApplication;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import app.model.SearchResultItem;
import app.ui.SearchResultAdapter;
import app.core.common.util.ApiConfig;
import app.core.common.util.BaseApplication;
import app.core.common.util.ConnectivityChecker;
import app.core.common.util.InterstitialAdHelper;
import app.core.common.util.Preferences;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends androidx.appcompat.app.AppCompatActivity {
    ProgressBar progressBar;
    TextView noDataText;
    AutoCompleteTextView searchBox;
    RecyclerView searchedList;
    /**
     * Code from the last parsed response. 202 shows the no-data text, and any value other than 200
     * hides the progress bar.
     */
    public int responseCode;
    SearchResultAdapter resultsAdapter;
    ArrayList<SearchResultItem> searchResults;
    /**
     * Preferences key under which the suggestion keywords are stored and loaded.
     */
    String keywordKey = "KeywordArray";
    /**
     * Replaced by the stored keywords in onCreate; these feed the search box's drop-down
     * suggestions.
     */
    String[] suggestions = new String[0];
    Tracker tracker;

    /**
     * POSTs the ApiConfig credentials with method searchedResult. On success it turns every
     * element of the JSON Response array into a SearchResultItem holding that element's query
     * string.
     */
    private void loadSearchResults() {
        StringRequest searchResultRequest = new StringRequest(Request.Method.POST,
                "https://api.example/webservices/rest.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The progress bar is hidden through a handler on the main looper, so this
                        // view change runs on the UI thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (progressBar.getVisibility() == View.VISIBLE) {
                                    progressBar.setProgress(0);
                                    progressBar.setVisibility(View.INVISIBLE);
                                }

                            }
                        });
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getJSONArray and getInt throw JSONException when Response or
                            // ResponseCode is missing or has the wrong type; that lands in the
                            // catch below, which shows the no-data text.
                            JSONArray jsonArray = jsonObject.getJSONArray("Response");
                            responseCode = jsonObject.getInt("ResponseCode");
                            if (responseCode == 202) {
                                noDataText.setVisibility(View.VISIBLE);
                            }

                            // Items are appended to the existing list, so entries from an earlier
                            // response stay in it. For example, a response with two entries adds
                            // two items after any already present.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                String searched_query = jsonArray.getJSONObject(i).getString("query");
                                SearchResultItem item = new SearchResultItem();
                                item.setName(searched_query);
                                searchResults.add(item);

                            }
                            // If parsing fails before this line, resultsAdapter keeps its earlier
                            // value, which is null on the first response, and the null check below
                            // then skips attaching it.
                            resultsAdapter = new SearchResultAdapter(searchResults, SearchActivity.this);
                            if (responseCode != 200) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.INVISIBLE);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            noDataText.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                        if (resultsAdapter != null) {
                            searchedList.setAdapter(resultsAdapter);
                            resultsAdapter.notifyDataSetChanged();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors are reported as a short toast with the error's message, posted to
                // the main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SearchActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("subId", ApiConfig.subId);
                params.put("api_key", ApiConfig.apiKey);
                params.put("method", "searchedResult");
                return params;
            }

        };
        // The request runs asynchronously on the shared queue; the listeners above fire only when
        // it completes.
        BaseApplication.getRequestQueue(this).add(searchResultRequest);


    }

    // Returns true if the app has run before, and records this run
    boolean hasRunBefore() {
        SharedPreferences pref = getSharedPreferences(Preferences.PREFS_NAME, MODE_PRIVATE);
        // The flag defaults to false, so the first call returns false and stores true, and every
        // later call returns true without writing.
        boolean runBefore = pref.getBoolean("RunBefore", false);
        if (!runBefore) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("RunBefore", true);
            editor.apply();
        }
        return runBefore;
    }

    public void performSearch() {
        View view = this.getCurrentFocus();
        // The text is read before the keyboard is hidden. Hiding uses whichever view has focus and
        // is skipped when none does.
        String s = searchBox.getText().toString();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // matches("") is true only for an empty string, so input made only of spaces still goes on
        // to the search.
        if (s.matches("")) {
            Toast.makeText(this, "Enter a Topic here", Toast.LENGTH_LONG).show();
        } else {
            if (ConnectivityChecker.isConnected(this)) {
                // Only the query text goes to the results screen, under the extra name query that
                // SearchResultActivity reads.
                Intent intent = new Intent(this, SearchResultActivity.class);
                intent.putExtra("query", s);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                noDataText.setVisibility(View.INVISIBLE);
            } else {
                Toast.makeText(this, "Please connect internet to get search Result", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Public with a View parameter, the shape of a layout onClick handler; it does the same as the
     * back button.
     */
    public void back(View view) {
        InterstitialAdHelper ad = new InterstitialAdHelper(this, getString(R.string.insertial_ad_unit_id));
        ad.show();
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void onBackPressed() {
        InterstitialAdHelper ad = new InterstitialAdHelper(this, getString(R.string.insertial_ad_unit_id));
        ad.show();
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        InterstitialAd ad = InterstitialAdHelper.getLoadedAd();
        if (ad != null) {
            ad.show();
        }
        InterstitialAdHelper interstitialAd = new InterstitialAdHelper(this, getString(R.string.insertial_ad_unit_id));
        interstitialAd.show();

        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerId.APP_TRACKER);
        tracker.setScreenName(getResources().getString(R.string.app_name) + ": search Activity ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // hasRunBefore also records the run, so on later launches this branch is skipped.
        if (!hasRunBefore()) {
            suggestions = Preferences.loadKeywords(keywordKey, this);
        }
        // Keeps the soft keyboard from opening automatically with the screen.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        searchBox = findViewById(R.id.searchbox);
        progressBar = findViewById(R.id.notes_progressBar);
        noDataText = findViewById(R.id.noData);
        RelativeLayout relativeLayout = findViewById(R.id.listLayout);
        TextView noteHeading = findViewById(R.id.notes_heading_text);
        searchedList = findViewById(R.id.searched_list);
        // searchResults must exist before loadSearchResults runs, because its response handler
        // appends to it.
        searchResults = new ArrayList<>();
        searchedList.setFocusable(false);
        loadSearchResults();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        searchedList.setLayoutManager(gridLayoutManager);


        suggestions = Preferences.loadKeywords(keywordKey, this);
        // Each suggestion is drawn with R.layout.list_item, with the text placed in its
        // R.id.product_name view.
        final ArrayAdapter suggestionAdapter = new ArrayAdapter(this, R.layout.list_item, R.id.product_name, suggestions);

        // AutoCompleteTextView applies 1 for any threshold of 0 or less, so suggestions show once
        // one character is typed.
        searchBox.setThreshold(0);
        searchBox.setAdapter(suggestionAdapter);
        searchBox.setTextColor(Color.BLUE);
        // Shown while the fetch started above is pending; the response handler hides it.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(4);

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Sets the same threshold and adapter again on every edit, before the text
                // changes.
                searchBox.setThreshold(0);
                searchBox.setAdapter(suggestionAdapter);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        searchBox.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {


                // Only the key-down half of Enter triggers a search, so one press searches once.
                // Returning false leaves the event to the box's default handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER: {
                            tracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Action")
                                    .setAction("Keypad Submit(search Activity)")
                                    .build());
                            performSearch();
                        }


                    }
                }
                return false;
            }
        });

        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Suggesstion Submit(search Activity)")
                        .build());
                performSearch();
            }
        });
        searchBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable, which the layout
                    // must set. A release whose raw X is at or past the box's right edge minus
                    // that icon's width counts as a tap on the icon; for example, right edge 1000
                    // and icon width 60 accept x of 940 or more, and the touch is then consumed.
                    if (event.getRawX() >= searchBox.getRight() - searchBox.getCompoundDrawables()[2].getBounds().width()) {
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Action")
                                .setAction("search icon Submit (search Activity)")
                                .build());
                        performSearch();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
