/*
 * Lets the user type feedback and sends it to the content server in one POST on the app's shared
 * Volley queue. A tap on the send button trims the text. Blank text only shows a toast; otherwise
 * sendFeedback posts it. A success toast then closes the screen, while a failure toast leaves it
 * open.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.freeadvancedpoersystem.R;

import app.core.common.util.ApiConfig;
import app.core.common.util.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/*
 * Sends the user's feedback to the content server
 * */
public class FeedbackActivity extends AppCompatActivity {
    EditText messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Feedback");
        }
        messageText = findViewById(R.id.feedback_message);
        findViewById(R.id.send_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means text made only of spaces counts as empty and is not sent.
                String message = messageText.getText().toString().trim();
                if (message.isEmpty()) {
                    Toast.makeText(FeedbackActivity.this, "Please write your feedback", Toast.LENGTH_SHORT).show();
                } else {
                    sendFeedback(message);
                }
            }
        });
    }

    private void sendFeedback(final String message) {
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.webservice.example/webservices/rest.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(FeedbackActivity.this, "Thank you for your feedback", Toast.LENGTH_SHORT).show();
                // Any answer from the server counts as success; the response body is not read.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VolleyError", "====>" + error.toString());
                // The activity stays open with the text still in the field, so the user can press
                // send again.
                Toast.makeText(FeedbackActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("subId", ApiConfig.subId);
                params.put("api_key", ApiConfig.apiKey);
                params.put("method", ApiConfig.feedbackMethod);
                // The trimmed message, captured as final, is read when Volley builds the request
                // body.
                params.put("message", message);
                return params;
            }
        };
        BaseApplication.getRequestQueue(this).add(request);
    }
}
