/*
 * Shows a video's heading, subheading and description from the intent extras above a WebView that
 * loads YouTube's embed page for the given video id.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrivo.freeadvancedpoersystem.R;

/*
 * Plays a tutorial video on YouTube's embed page, under its heading and description
 * */
public class YoutubePlayerViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        ((TextView) findViewById(R.id.video_heading)).setText(getIntent().getStringExtra("youtube_video_lecture_heading"));
        ((TextView) findViewById(R.id.video_sub_heading)).setText(getIntent().getStringExtra("youtube_video_lecture_subHeadeing"));
        ((TextView) findViewById(R.id.video_desc)).setText(getIntent().getStringExtra("youtube_video_lecture_desc"));
        WebView player = findViewById(R.id.web_view);
        // The embedded player needs JavaScript to run.
        player.getSettings().setJavaScriptEnabled(true);
        // The id is appended to the path, so the extra must hold the bare video id, not a full
        // link.
        player.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("youtube_video_id"));
    }
}
