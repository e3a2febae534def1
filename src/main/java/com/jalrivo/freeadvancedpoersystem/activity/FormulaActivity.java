/*
 * Shows a list of formula topics fetched from a web service, and opens a topic's detail screen
 * when one is tapped. onCreate sets up analytics, ads and the list view. Only when the device is
 * online does it post a request, and the response fills formulaList. That same list object is
 * handed to FormulaAdapter, so the adapter reads whatever fetchFormulas added. Each row carries a
 * topic id and name under the keys offineTopicId and offineTopicName, which the row click handler
 * forwards to TopicDetail.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.services.MyApplication;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import app.core.common.util.ApiConfig;
import app.core.common.util.BaseApplication;
import app.core.common.util.ConnectivityChecker;
import app.core.common.util.InterstitialAdHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * This activity is used to view the formula of specific subject
 * */
public class FormulaActivity extends androidx.appcompat.app.AppCompatActivity {
    ListView listView;
    FormulaAdapter adapter;
    /**
     * Starts null and is replaced with an empty list in onCreate before any fetch can add to it;
     * only fetchFormulas appends rows, and the adapter holds this same list by reference.
     */
    ArrayList<HashMap<String, String>> formulaList = null;
    /**
     * Shown while the request is in flight and dismissed by both the success and the error
     * listener; onCreate also dismisses it right after showing a ready ad.
     */
    ProgressDialog progressDialog;
    /**
     * Set once in onCreate; the row click listener in FormulaAdapter reuses it to send events.
     */
    Tracker tracker;

    /**
     * Requests a fresh interstitial through InterstitialAdHelper before leaving; the ad is only
     * loaded here, not shown, and finish() closes the screen without calling super.
     */
    @Override
    public void onBackPressed() {
        //Interstitial Ad
        InterstitialAdHelper interstitialAd = new InterstitialAdHelper(this, getString(R.string.insertial_ad_unit_id));
        interstitialAd.loadAd();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formula);

        /*
         * Register Google analystycs to track user and their action
         * */
        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerId.APP_TRACKER);
        tracker.setScreenName(getResources().getString(R.string.app_name) + ": " + "Formula Activity ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        progressDialog = new ProgressDialog(this);

        /*
         * Setting up interstitialAd
         * */
        InterstitialAd ad = InterstitialAdHelper.getLoadedAd();
        // If InterstitialAdHelper already holds a loaded ad it is shown at once, and a new load is
        // started just below whether or not one was shown.
        if (ad != null) {
            ad.show();
            progressDialog.dismiss();
        }

        InterstitialAdHelper interstitialAd = new InterstitialAdHelper(this, getString(R.string.insertial_ad_unit_id));
        interstitialAd.loadAd();
        listView = (ListView) findViewById(R.id.listview);
        formulaList = new ArrayList<>();


        //Toolbar
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("Electronics fomula's");

        //add back button in toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Checking network connection
        if (ConnectivityChecker.isConnected(this)) {
            // The fetch and the loading dialog start only when online; offline, formulaList stays
            // empty and no adapter is ever attached, so the list shows nothing behind the alert.
            fetchFormulas();
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        } else {
            showAlert(FormulaActivity.this, "I am currently offline", "Download the topic when you connect to the internet for offline reading");
        }

    }

    //Adapter for the formula list
    class FormulaAdapter extends BaseAdapter {


        /**
         * Holds the caller's list reference, so rows appended to formulaList become visible after
         * notifyDataSetChanged.
         */
        private ArrayList<HashMap<String, String>> items = null;


        public FormulaAdapter(Activity context, ArrayList<HashMap<String, String>> list) {
            this.items = list;
        }


        public int getCount() {
            return items.size();
        }


        //Returning the position as the item
        public Object getItem(int position) {
            return position;
        }


        public long getItemId(int position) {
            return position;
        }


        /**
         * Inflates formula_list only when no recycled view is given, then binds the row's name and
         * a click listener for this position. Because getItem returns the position, row data is
         * read from items here rather than through getItem.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;

            if (view == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.formula_list, null);


            }

            final ViewHolder holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.text);

            // The font file must exist in the app's assets; Typeface.createFromAsset throws when
            // the asset is not found.
            Typeface myTypeface = Typeface.createFromAsset(getBaseContext().getAssets(), "DroidSerif-Regular.ttf");
            holder.textView.setText(items.get(position).get("offineTopicName"));
            holder.textView.setTypeface(myTypeface);
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Formula List Clicked (Formula Activity)").build());
                    // Extras for TopicDetail: job_id carries the topic id, job_name the title, and
                    // status the string "false", not a boolean.
                    String value = items.get(position).get("offineTopicId");
                    String job_name = items.get(position).get("offineTopicName");
                    Intent jobdetail = new Intent(FormulaActivity.this, TopicDetail.class);
                    jobdetail.putExtra("job_id", value);
                    jobdetail.putExtra("job_name", job_name);
                    jobdetail.putExtra("status", "false");
                    startActivity(jobdetail);

                }
            });


            return view;
        }

    }


    class ViewHolder {
        TextView textView;

    }

    /**
     * Posts form parameters to the topic web service and, on success, turns the JSON reply into
     * rows of formulaList. The reply must be an object whose "Response" array holds objects with
     * "ID" and "title". For example, {"Response":[{"ID":"12","title":"Ohm's law"}]} yields one row
     * {offineTopicId=12, offineTopicName=Ohm's law}.
     */
    private void fetchFormulas() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.webservice.example/webservices/rest.php?", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jobs = jsonObject.getJSONArray("Response");

                    // getString throws when a key is missing, which jumps to the catch. Rows added
                    // before the bad element stay in formulaList, but the adapter is never
                    // attached, so none are shown and only the toast appears.
                    for (int i = 0; i < jobs.length(); i++) {

                        HashMap<String, String> map = new HashMap<String, String>();
                        JSONObject obj = jobs.getJSONObject(i);

                        map.put("offineTopicId", obj.getString("ID"));
                        map.put("offineTopicName", obj.getString("title"));
                        Log.e("Response", obj.getString("title"));
                        formulaList.add(map);
                    }

                    //Update the list on the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listView.setVisibility(View.VISIBLE);
                            // The adapter is created on the first successful response only; a
                            // later response would reuse it, and notifyDataSetChanged makes it
                            // re-read the shared list.
                            if (adapter == null) {
                                adapter = new FormulaAdapter(FormulaActivity.this, formulaList);
                            }
                            Log.d("this Subject List", "====>" + formulaList);
                            listView.setAdapter(adapter);

                            adapter.notifyDataSetChanged();

                        }
                    });
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FormulaActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                }
            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Log.d("VolleyError", "====>" + error.toString());
                        Toast.makeText(FormulaActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                    }
                }) {
            // Volley sends these as form fields of the POST body: subId, api_key and method come
            // from ApiConfig, and unitid is a fixed value.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the web service
                Map<String, String> params = new HashMap<String, String>();
                params.put("subId", ApiConfig.subId);
                params.put("api_key", ApiConfig.apiKey);
                params.put("method", ApiConfig.topicMethod);
                params.put("unitid", "1847");
                return params;
            }};
        // Queued on the request queue returned by BaseApplication.getRequestQueue; one of the two
        // listeners above runs when it completes or fails.
        BaseApplication.getRequestQueue(this).add(stringRequest);
    }

    /*
    * Show pop up alert message when device is offline
    * */
    public void showAlert(Context context, String title, String msg) {
        // Builds a one-button dialog whose ok button only dismisses it; the activity stays open
        // behind it.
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

    /**
     * Any menu item, including the toolbar's up arrow enabled in onCreate, finishes this screen
     * before the default handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }


}
