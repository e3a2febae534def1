/*
 * Shows one topic's HTML description and lets the user toggle it as a favourite or open a reminder
 * screen, using the local DatabaseHelper. The topic id, name and description arrive as intent
 * extras. When the description is missing, it is fetched from the content server and shown when
 * the answer arrives. showTopic both displays the text and records the topic in the reading
 * history, so history is written only once a description is known. The id extra must hold an
 * integer string, since each database call parses it.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.freeadvancedpoersystem.R;

import app.core.common.util.ApiConfig;
import app.core.common.util.BaseApplication;
import app.db.DatabaseHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * This activity shows one topic: its description, and buttons to keep it as a favourite or to set a reminder
 * */
public class TopicDetail extends AppCompatActivity {
    /**
     * topicId stays a string from the intent and is parsed to an int at each use; description is
     * null until the extra or the fetch supplies it.
     */
    String topicId, topicName, description;
    TextView descriptionText;
    Button favouriteButton, reminderButton;
    DatabaseHelper database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        topicId = getIntent().getStringExtra("job_id");
        topicName = getIntent().getStringExtra("job_name");
        description = getIntent().getStringExtra("parent_content");
        descriptionText = findViewById(R.id.topic_description);
        favouriteButton = findViewById(R.id.favourite_button);
        reminderButton = findViewById(R.id.reminder_button);
        database = new DatabaseHelper(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (description != null) {
            showTopic();
        } else {
            fetchTopic();
        }
        // Runs before any fetch completes, since the label depends only on the id and not on the
        // description.
        showFavourite();

        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = Integer.parseInt(topicId);
                // The button toggles: an existing favourite is deleted, while any other topic is
                // inserted with the current description. The label is then re-read from the
                // database.
                if (database.isFavourite(id)) {
                    database.deleteFavourite(topicName, id);
                } else {
                    database.insertFavourite(topicName, id, description);
                }
                showFavourite();
            }
        });
        reminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = Integer.parseInt(topicId);
                Intent intent;
                // A topic that already has an alarm opens the reminder screen without extras;
                // otherwise the edit screen gets the id and name to create one.
                if (database.isTopicInAlarm(id)) {
                    intent = new Intent(TopicDetail.this, ReminderActivity.class);
                } else {
                    intent = new Intent(TopicDetail.this, EditNotification.class);
                    intent.putExtra("topic_id", id);
                    intent.putExtra("topic_name", topicName);
                }
                startActivity(intent);
            }
        });
    }

    //show the topic and record it in the reading history
    private void showTopic() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(topicName);
        }
        // Html.fromHtml turns tags in the description into styled text.
        descriptionText.setText(Html.fromHtml(description));
        database.insertHistory(topicName, Integer.parseInt(topicId));
    }

    private void showFavourite() {
        favouriteButton.setText(database.isFavourite(Integer.parseInt(topicId)) ? "Remove from favourites" : "Add to favourites");
    }

    private void fetchTopic() {
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.backend.example/webservices/rest.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only the first element of the Response array is used. An empty array or a
                    // missing field throws JSONException and shows the not-found toast.
                    JSONObject topic = new JSONObject(response).getJSONArray("Response").getJSONObject(0);
                    // A name from the intent takes precedence over the server's title.
                    if (topicName == null) {
                        topicName = topic.getString("title");
                    }
                    description = topic.getString("descripition");
                    showTopic();
                } catch (JSONException e) {
                    Toast.makeText(TopicDetail.this, "Topic not found", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VolleyError", "====>" + error.toString());
                Toast.makeText(TopicDetail.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("subId", ApiConfig.subId);
                params.put("api_key", ApiConfig.apiKey);
                params.put("method", ApiConfig.topicMethod);
                params.put("topicid", topicId);
                return params;
            }
        };
        BaseApplication.getRequestQueue(this).add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow enabled in onCreate, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
