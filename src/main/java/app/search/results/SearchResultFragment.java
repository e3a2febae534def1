package app.search.results;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.activity.SearchResultActivity;

import app.core.common.util.ApiConfig;
import app.core.common.util.BaseApplication;
import app.model.SearchResultItem;
import app.ui.TopicAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "Acme" tab: the content server's topics that match the query.
 */
public class SearchResultFragment extends Fragment {
    RecyclerView resultList;
    TextView noResultText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        resultList = view.findViewById(R.id.result_list);
        noResultText = view.findViewById(R.id.no_result);
        resultList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The host must be a SearchResultActivity, or the cast throws. The search runs on every
        // view creation, so a recreated view sends the query again.
        search(((SearchResultActivity) getActivity()).getQuery());
        return view;
    }

    private void search(final String query) {
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.example/webservices/rest.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Items parsed before a JSON error are kept, so a bad later entry yields a partial
                // list rather than none.
                ArrayList<SearchResultItem> topics = new ArrayList<>();
                try {
                    // Expects an object whose "Response" array holds entries with "ID" and "title"
                    // strings.
                    JSONArray array = new JSONObject(response).getJSONArray("Response");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject topic = array.getJSONObject(i);
                        topics.add(new SearchResultItem(topic.getString("ID"), topic.getString("title")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty or unparseable answer shows the no-result text.
                noResultText.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
                resultList.setAdapter(new TopicAdapter(topics, getActivity()));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VolleyError", "====>" + error.toString());
                // The list keeps whatever adapter it already had; only the no-result text changes.
                noResultText.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("subId", ApiConfig.subId);
                params.put("api_key", ApiConfig.apiKey);
                params.put("method", ApiConfig.searchMethod);
                params.put("query", query);
                return params;
            }
        };
        // The activity is used only to reach the application's shared queue.
        BaseApplication.getRequestQueue(getActivity()).add(request);
    }
}
