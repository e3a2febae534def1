/*
 * Runs the same chapter, topic and keyword download as a WorkManager job and reports whether the
 * job should be retried. doWork opens the database, queues three POST requests, then blocks on a
 * latch of three that each request's success or error listener counts down when it finishes. Once
 * all three have answered, the job returns retry if an error listener ran or the wait was
 * interrupted, and success otherwise. Chapters and topics are written to the database inside the
 * listeners. Keyword titles are saved to Preferences one second after their response is handled.
 */
package com.jalrivo.freeadvancedpoersystem.services;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import app.db.DatabaseHelper;
import app.core.common.util.ApiConfig;
import app.core.common.util.BaseApplication;
import app.core.common.util.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkerManagerClass extends Worker {

    private Context context;
    private DatabaseHelper database;

    private ArrayList<HashMap<String, String>> topics = null;
    private ArrayList<HashMap<String, String>> chapters = null;
    private String[] keywordTitles = {};
    private String keywordArrayKey = "KeywordArray";
    // The run waits for its three requests to be answered, and is retried if one of them failed
    private final CountDownLatch pendingRequests = new CountDownLatch(3);
    /**
     * Only error listeners set this. A response that fails to parse still counts down without
     * marking failure.
     */
    private boolean requestFailed = false;
    public WorkerManagerClass(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        // Kept for the DatabaseHelper and for the chapter and topic request queue.
        this.context = context;
    }

    @Override
    public Result doWork() {
        // Created on every run before the requests are queued, because their listeners use it.
        database = new DatabaseHelper(context);
        fetchChapters();
        fetchTopics();
        fetchKeywords();
        try {
            // await has no timeout and blocks this worker thread until all three listeners have
            // counted down.
            pendingRequests.await();
        } catch (InterruptedException e) {
            return Result.retry();
        }
        // For example, if chapters and topics succeed but the keyword request errors,
        // requestFailed is true and the job retries. The chapter and topic rows are already
        // written, and the next run fetches all three again.
        return requestFailed ? Result.retry() : Result.success();
    }
    //fetch chapters api
    private void fetchChapters() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://www.backend.example/webservices/rest.php?", new Response.Listener < String > () {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response); //json data
                    JSONArray chapterArray = obj.getJSONArray("Response");
                    chapters = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < chapterArray.length(); i++) {
                        JSONObject d = chapterArray.getJSONObject(i);

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("offineChapterId",d.getString("ID"));
                        map.put("offineChapterName", d.getString("unit_name"));
                        map.put("offlinetotalChapter", d.getString("totalTopic"));
                        database.insertChapter(Integer.parseInt(d.getString("ID")),
                                d.getString("unit_name"),
                                d.getString("totalTopic"));
                        chapters.add(map);
                    }
                    Log.d("All subject ids1",  "=========>" + chapters);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This sits after the try/catch so that a JSONException still releases the latch;
                // that run can then end in success.
                pendingRequests.countDown();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.d("VolleyError", "====>" + volleyError.toString());
                        // The flag is set before countDown, so doWork sees it: actions before
                        // countDown happen-before await returns.
                        requestFailed = true;
                        pendingRequests.countDown();
                    }
                }) {
            /*
             * POST parameters of the request
             * */
            @Override
            protected Map<String , String> getParams() {
                Map < String , String > params =  new HashMap< String , String >();
                params.put("subId", ApiConfig.subId);
                params.put("api_key", ApiConfig.apiKey);
                params.put("method", ApiConfig.chapterMethod);
                return params;
            }
        };
        BaseApplication.getRequestQueue(context).add(stringRequest);
    }

    private void fetchKeywords() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://www.backend.example/webservices/rest.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray courseArray = object.getJSONArray("Response");

                            keywordTitles = new String[courseArray.length()];
                            for (int i = 0; i < courseArray.length(); i++) {
                                JSONObject d = courseArray.getJSONObject(i);
                                keywordTitles[i] = d.getString("title");
                            }


                            // The save is posted for 1000 ms later, while countDown below runs at
                            // once. doWork can therefore return before the keyword titles are
                            // saved.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    Preferences.saveArray(keywordTitles, keywordArrayKey, getApplicationContext());
                                }
                            }, 1000);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("MYAPP", "unexpected JSON exception", e);
                        }
                        pendingRequests.countDown();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // This error listener only marks the failure and logs nothing.
                        requestFailed = true;
                        pendingRequests.countDown();
                    }
                }) {
            /*
             * POST parameters of the request
             * */
            @Override
            protected Map<String , String> getParams() {
                Map < String , String > params =  new HashMap< String , String >();
                // This request sends the subject id as "sub_id", while the chapter and topic
                // requests use "subId".
                params.put("sub_id", ApiConfig.subId);
                params.put("api_key", ApiConfig.apiKey);
                params.put("method", ApiConfig.keywordMethod);
                return params;
            }
        };
        // This request is queued through the application context; the chapter and topic requests
        // use the stored context.
        BaseApplication.getRequestQueue(getApplicationContext()).add(stringRequest);
    }

    //fetch the topics
    private void fetchTopics() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://www.backend.example/webservices/rest.php?", new Response.Listener < String > () {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response); //json data
                    JSONArray topicArray = obj.getJSONArray("Response");
                    topics = new ArrayList<HashMap<String, String>>();

                    for (int i = 0; i < topicArray.length(); i++) {
                        JSONObject d = topicArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("description",d.getString("descripition"));
                        map.put("offineUnitIdTp", d.getString("unit_id"));
                        // As in the chapter listener, a non-numeric ID or unit_id throws
                        // NumberFormatException, which the JSONException catch does not handle.
                        database.insertTopic(Integer.parseInt(d.getString("ID")), Integer.parseInt(d.getString("unit_id")), d.getString("title"), d.getString("descripition"));

                        topics.add(map);
                    }
                    Log.d("All topic ids",  "=========>" + topics);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This counts down after a parse failure too, so the latch is still released.
                pendingRequests.countDown();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.d("VolleyError", "====>" + volleyError.toString());
                        requestFailed = true;
                        pendingRequests.countDown();
                    }
                }) {
            /*
             * POST parameters of the request
             * */
            @Override
            protected Map<String , String> getParams() {
                Map < String , String > params =  new HashMap< String , String >();
                params.put("subId", ApiConfig.subId);
                params.put("api_key", ApiConfig.apiKey);
                params.put("method", ApiConfig.topicMethod);
                return params;
            }
        };
        BaseApplication.getRequestQueue(context).add(stringRequest);
    }
}
