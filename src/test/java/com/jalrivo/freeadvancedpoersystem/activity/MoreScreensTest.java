/*
 * Covers three screens reached from the home grid: the Study Abroad web page, the feedback form
 * and the video player. Feedback is checked end to end, from typing and tapping send to the
 * message text appearing in a file under target/content-server. The other two screens are checked
 * through the URL their WebView last loaded and the text they show.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrivo.freeadvancedpoersystem.AppTestCase;
import com.jalrivo.freeadvancedpoersystem.R;

import app.core.common.util.ApiConfig;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Study Abroad, Feedback, and the video player. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest extends AppTestCase {
    final Application app = RuntimeEnvironment.getApplication();
    static final Path FEEDBACK = Path.of("target/content-server/feedback.tsv");

    /**
     * Builds the form, fills the message box and taps send. The activity is returned so the caller
     * can check whether it finishes.
     */
    private FeedbackActivity sendFeedback(String message) {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_message)).setText(message);
        activity.findViewById(R.id.send_feedback).performClick();
        return activity;
    }

    @Test
    public void studyAbroadLoadsItsPage() throws Exception {
        StudyAbroad activity = Robolectric.buildActivity(StudyAbroad.class).setup().get();
        String url = shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(ApiConfig.studyAbroadUrl, url);
        // Besides matching the configured URL, the page is fetched over a real connection and must
        // contain the heading, so the test needs the content server to answer.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Study Abroad</h1>"));
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        // The nanoTime suffix makes each message unique, so lines left in the file by earlier runs
        // cannot satisfy the final check.
        String message = "More solved examples please " + System.nanoTime();
        FeedbackActivity activity = sendFeedback(message);
        waitFor(activity::isFinishing);
        assertRequestsOverHttps();
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(Files.readString(FEEDBACK).contains(message));
    }

    @Test
    public void emptyFeedbackIsRefusedAndNotSent() throws Exception {
        // A message of spaces only is refused as empty.
        FeedbackActivity activity = sendFeedback("   ");
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 25; i++) {   // an answer from the server would finish the screen
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thePlayerShowsItsHeadingAndLoadsTheEmbedPage() {
        // The three extras supply the heading, the description, and the video id from which the
        // embed URL is built.
        Intent intent = new Intent(app, YoutubePlayerViewActivity.class).putExtra("youtube_video_id", "vid00000001")
                .putExtra("youtube_video_lecture_heading", "Swing Equation Explained").putExtra("youtube_video_lecture_desc", "Derivation");
        YoutubePlayerViewActivity activity = Robolectric.buildActivity(YoutubePlayerViewActivity.class, intent).setup().get();
        assertEquals("Swing Equation Explained", ((TextView) activity.findViewById(R.id.video_heading)).getText().toString());
        assertEquals("Derivation", ((TextView) activity.findViewById(R.id.video_desc)).getText().toString());
        assertEquals("https://www.youtube.com/embed/vid00000001", shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
