/*
 * Shows a list of tutorial videos fetched from a web service and opens the chosen one in
 * YoutubePlayerViewActivity. onCreate records an analytics screen view, shows any interstitial ad
 * that is already loaded and starts loading another, then shows the progress bar and calls
 * loadVideos. loadVideos posts a Volley form request. Its success listener turns the JSON
 * "Response" array into a list of string maps. VideoListAdapter renders those maps as rows, and
 * the item click listener reads them by position. The tracker set in onCreate is shared with the
 * adapter, which logs an event before opening a row's channel URL.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.services.MyApplication;
import com.jalrivo.freeadvancedpoersystem.services.YouTubeThumbnailLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeThumbnailView;

import app.core.common.util.ApiConfig;
import app.core.common.util.BaseApplication;
import app.core.common.util.InterstitialAdHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeVideoListActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * listView and progressBar are looked up in onCreate before loadVideos runs, because both
     * response listeners use them.
     */
    ListView listView;
    ProgressBar progressBar;
    VideoListAdapter adapter;
    /**
     * Set in onCreate from MyApplication; each row's channel click listener in the adapter sends
     * its events through it.
     */
    Tracker tracker;

    @Override
    public void onBackPressed() {
        // Loads a new interstitial before leaving, without showing it; showing happens elsewhere,
        // as in onCreate through InterstitialAdHelper.getLoadedAd.
        new InterstitialAdHelper(this, getString(R.string.insertial_ad_unit_id)).loadAd();
        finish();
        // Called after finish so the two custom animations replace the default closing transition.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item closes the screen, including the home-as-up arrow enabled in onCreate;
        // unlike onBackPressed, no ad is loaded and no custom transition is applied.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_video_main);
        // getSupportActionBar returns null when the theme has no action bar, so title and up-arrow
        // setup are skipped in that case.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Tutorial Videos");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerId.APP_TRACKER);
        tracker.setScreenName(getResources().getString(R.string.app_name) + ": Youtube Video List Activity ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Shows an interstitial only if one has already been loaded; a null result means there is
        // nothing to show yet.
        InterstitialAd mInterstitialAd = InterstitialAdHelper.getLoadedAd();
        if (mInterstitialAd != null) mInterstitialAd.show();

        // Starts loading another interstitial whether or not one was just shown.
        new InterstitialAdHelper(this, getString(R.string.insertial_ad_unit_id)).loadAd();
        listView = findViewById(R.id.video_list_view);
        progressBar = findViewById(R.id.video_progressBar);
        // The bar stays visible until one of the two response listeners hides it.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(4);
        // Runs last because its listeners use listView and progressBar, which are found just
        // above.
        loadVideos();
    }

    /**
     * Queues a POST request and returns at once; results arrive later in one of the two listeners.
     * Both listeners hide the progress bar before doing anything else, so the spinner is gone
     * after any reply or error.
     */
    private void loadVideos() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.service.example/webservices/rest.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                    final ArrayList<HashMap<String, String>> videos = new ArrayList<HashMap<String, String>>();
                    // The body must be a JSON object whose "Response" member is an array; a
                    // non-JSON body or a missing key throws JSONException, which is caught below
                    // and shown as a toast.
                    JSONObject json = new JSONObject(response);
                    JSONArray jsonArray = json.getJSONArray("Response");
                    // looping through All
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject video = jsonArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        // adding each child node to HashMap key => value
                        map.put("video_lecture_id", video.getString("ID"));
                        map.put("video_youtube_id", video.getString("YouTubeId"));
                        map.put("video_youtube_title", video.getString("title"));
                        map.put("video_youtube_description", video.getString("description"));
                        map.put("video_youtube_thumb_large", video.getString("thumbnailLarge"));
                        map.put("video_youtube_thumb_small", video.getString("thumbnailSmall"));
                        map.put("channelName", video.getString("channelName"));
                        map.put("channelUrl", video.getString("channelUrl"));
                        videos.add(map);

                        if (videos.size() != 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter = new VideoListAdapter(YoutubeVideoListActivity.this, videos);
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    // on select of item open youtube player
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id) {
                                            // position indexes into the same videos list the
                                            // adapter was built from, so the clicked row and the
                                            // map read here match.
                                            final String videoId = videos.get(position).get("video_youtube_id");
                                            final String videoTitle = videos.get(position).get("video_youtube_title");
                                            final String videoSubjectName = videos.get(position).get("video_subject_name");
                                            final String videoDescription = videos.get(position).get("video_youtube_description");

                                            // Starting new intent
                                            Intent in = new Intent(YoutubeVideoListActivity.this,
                                                    YoutubePlayerViewActivity.class);
                                            in.putExtra("youtube_video_id", videoId);
                                            in.putExtra("youtube_video_lecture_heading", videoTitle);
                                            in.putExtra("youtube_video_lecture_subHeadeing", videoSubjectName);
                                            in.putExtra("youtube_video_lecture_desc", videoDescription);
                                            startActivity(in);

                                        }
                                    });
                                }
                            });

                        }
                    }
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(YoutubeVideoListActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley reports network failures, timeouts and error HTTP statuses here; the
                // spinner is hidden so the screen does not stay in its loading state.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(YoutubeVideoListActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("subId", ApiConfig.subId);
                params.put("api_key", ApiConfig.apiKey);
                params.put("method", ApiConfig.videoMethod);
                return params;
            }

        };
        // The request is added to the queue that BaseApplication provides, which performs it
        // asynchronously.
        BaseApplication.getRequestQueue(YoutubeVideoListActivity.this).add(stringRequest);
    }


    /**
     * Adapts the parsed list of string maps to rows; it keeps the list reference it was given, so
     * getCount and getView read whatever that list holds.
     */
    public class VideoListAdapter extends BaseAdapter {
        private Activity activity;
        private ArrayList<HashMap<String, String>> items;
        private LayoutInflater inflater = null;

        public VideoListAdapter(Activity activity, ArrayList<HashMap<String, String>> items) {
            this.activity = activity;
            this.items = items;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row's map; the item click listener reads the
            // activity's videos list directly instead of calling this.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // A row handed back by the ListView for recycling is reused; only new rows are
            // inflated.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.video_list_row_item, null);
            }
            HashMap<String, String> item = items.get(position);
            // Holder for the row's views
            ViewHolder holder = new ViewHolder();
            holder.heading = vi.findViewById(R.id.video_heading);
            holder.subHeading = vi.findViewById(R.id.video_sub_heading);
            holder.duration = vi.findViewById(R.id.video_duration);
            holder.channel = vi.findViewById(R.id.channel);
            TextView source = vi.findViewById(R.id.Source);
            holder.thumbView = vi.findViewById(R.id.youtube_thumb_view);
            final Typeface tf = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");

            holder.channel.setText(item.get("channelName"));
            holder.heading.setText(item.get("video_youtube_title"));
            holder.subHeading.setText(item.get("video_subject_name"));
            holder.duration.setText(item.get("video_duration"));
            holder.heading.setTypeface(tf);
            holder.subHeading.setTypeface(tf);
            // The row position is stored on the channel view so the listener can tell which item
            // was clicked; a recycled row gets its tag overwritten here.
            holder.channel.setTag(position);
            holder.channel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("Video List Clicked (Youtube Video List)")
                            .build());

                    // Reads back the position set on the view, e.g. tag 3 opens the channelUrl of
                    // the fourth parsed video in any app that handles ACTION_VIEW for that URI.
                    int tag = (int) v.getTag();
                    HashMap<String, String> item = items.get(tag);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.get("channelUrl")));
                    startActivity(i);

                }
            });
            String logo_url = item.get("video_sponcr_thumb_url");
            String youtubeVideoId = item.get("video_youtube_id");
            String thumbnailUrl = "http://img.youtube.com/vi/" + youtubeVideoId + "/mqdefault.jpg";

            YouTubeThumbnailLoader.loadThumbnail(thumbnailUrl, holder.thumbView);


            return vi;
        }

        /**
         * Holds the views of one row as found in getView.
         */
        class ViewHolder {
            TextView heading;
            TextView subHeading;
            TextView duration;
            YouTubeThumbnailView thumbView;
            TextView channel;

        }


    }

}
