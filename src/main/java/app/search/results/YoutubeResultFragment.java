/*
 * Lists the videos that the content server returns for the search activity's query and opens a
 * player for the one tapped. onCreateView wires the list and starts loadVideos, which POSTs the
 * query on the shared Volley queue. The response callback fills the videos list and binds it to
 * the ListView, and item clicks read that same list by position. The progress bar is hidden
 * whether the request succeeds or fails.
 */
package app.search.results;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.activity.SearchResultActivity;
import com.jalrivo.freeadvancedpoersystem.activity.YoutubePlayerViewActivity;

import app.core.common.util.ApiConfig;
import app.core.common.util.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "Youtube" tab: the content server's videos that match the query.
 */
public class YoutubeResultFragment extends Fragment {
    ListView videoList;
    View progressBar;
    /**
     * Holds one map per video, keyed YouTubeId, title, description and channelName; list positions
     * match adapter rows, which the click handler relies on.
     */
    final ArrayList<HashMap<String, String>> videos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_youtube_video_main, container, false);
        videoList = view.findViewById(R.id.video_list_view);
        progressBar = view.findViewById(R.id.video_progressBar);
        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes videos directly, which is valid because the adapter is
                // built from this same list.
                Intent intent = new Intent(getActivity(), YoutubePlayerViewActivity.class);
                intent.putExtra("youtube_video_id", videos.get(position).get("YouTubeId"));
                intent.putExtra("youtube_video_lecture_heading", videos.get(position).get("title"));
                intent.putExtra("youtube_video_lecture_subHeadeing", videos.get(position).get("channelName"));
                intent.putExtra("youtube_video_lecture_desc", videos.get(position).get("description"));
                startActivity(intent);
            }
        });
        // The host must be a SearchResultActivity, or the cast throws; each new view starts a
        // fresh request.
        loadVideos(((SearchResultActivity) getActivity()).getQuery());
        return view;
    }

    private void loadVideos(final String query) {
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.service.example/webservices/rest.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                // The fragment may be detached by the time the answer arrives; then nothing is
                // bound, though the progress bar is already hidden.
                if (getActivity() == null) {
                    return;
                }
                // Cleared before parsing so that a repeated load replaces the rows instead of
                // appending duplicates.
                videos.clear();
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("Response");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject video = array.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        // getString throws if any of the four keys is missing, which ends the
                        // loop. For example, if the third video lacks a description, the first two
                        // stay in the list and the rest are dropped.
                        for (String key : new String[]{"YouTubeId", "title", "description", "channelName"}) {
                            map.put(key, video.getString(key));
                        }
                        videos.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Set even after a parse error, so the list shows whatever rows were parsed,
                // possibly none; each row shows the title above the channel name.
                videoList.setAdapter(new SimpleAdapter(getActivity(), videos, android.R.layout.simple_list_item_2,
                        new String[]{"title", "channelName"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Log.d("VolleyError", "====>" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("subId", ApiConfig.subId);
                params.put("api_key", ApiConfig.apiKey);
                params.put("method", ApiConfig.videoMethod);
                params.put("query", query);
                return params;
            }
        };
        BaseApplication.getRequestQueue(getActivity()).add(request);
    }
}
