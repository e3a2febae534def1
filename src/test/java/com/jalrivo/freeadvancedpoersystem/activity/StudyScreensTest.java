package com.jalrivo.freeadvancedpoersystem.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.jalrivo.freeadvancedpoersystem.AppTestCase;
import com.jalrivo.freeadvancedpoersystem.R;

import app.core.common.util.BaseApplication;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Formulas, tutorial videos and the PDF viewer. */
@RunWith(RobolectricTestRunner.class)
public class StudyScreensTest extends AppTestCase {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theFormulaListComesFromTheServerAndATapOpensTheTopic() throws Exception {
        FormulaActivity activity = Robolectric.buildActivity(FormulaActivity.class).setup().visible().get();
        ListView list = activity.findViewById(R.id.listview);
        // The adapter is set only once the answer arrives, so this waits for it and for three
        // laid-out rows.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertRequestsOverHttps();
        TextView first = list.getChildAt(0).findViewById(R.id.text);
        assertEquals("Per Unit Value", first.getText().toString());
        first.performClick();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetail.class.getName(), topic.getComponent().getClassName());
        // The id comes from the tapped first row.
        assertEquals("1901", topic.getStringExtra("job_id"));
    }

    @Test
    public void formulasOfflineShowTheAlert() {
        // A null active network counts as offline, and the alert is shown during setup.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(FormulaActivity.class).setup();
        assertEquals("I am currently offline", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void theVideoListWithThumbnailsOpensThePlayerAndTheChannel() throws Exception {
        YoutubeVideoListActivity activity = Robolectric.buildActivity(YoutubeVideoListActivity.class).setup().visible().get();
        ListView list = activity.findViewById(R.id.video_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertRequestsOverHttps();
        View row = list.getChildAt(1);
        assertEquals("Load Flow by Newton-Raphson", ((TextView) row.findViewById(R.id.video_heading)).getText().toString());
        // The thumbnail comes after the row's text, so its drawable is waited for separately.
        waitFor(() -> ((ImageView) row.findViewById(R.id.youtube_thumb_view)).getDrawable() != null);

        // The second row has position 1 and id 1.
        list.performItemClick(row, 1, 1);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubePlayerViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("vid00000002", player.getStringExtra("youtube_video_id"));
        assertEquals("Load Flow by Newton-Raphson", player.getStringExtra("youtube_video_lecture_heading"));

        row.findViewById(R.id.channel).performClick();
        assertEquals("https://www.youtube.com/channel/grid-academy", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theFormulasAndTheVideoListSaySoWhenTheNetworkFails() {
        RequestQueue queue = BaseApplication.getRequestQueue(app);
        queue.stop();   // each request is held, then fails as with no network
        Robolectric.buildActivity(FormulaActivity.class).setup();
        YoutubeVideoListActivity videos = Robolectric.buildActivity(YoutubeVideoListActivity.class).setup().visible().get();
        // The stopped queue has sent nothing. Each held request gets a NoConnectionError and is
        // cancelled by returning true. That is one request per screen, so two toasts.
        queue.cancelAll(request -> { request.deliverError(new NoConnectionError()); return true; });
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Something went wrong...", ShadowToast.getTextOfLatestToast());
        // A failed load hides the spinner as well as showing the toast.
        assertEquals(View.GONE, videos.findViewById(R.id.video_progressBar).getVisibility());
    }

    @Test
    public void aPdfInTheFilesFolderOpensInTheViewer() throws Exception {
        // The viewer looks for pdf_name plus ".pdf" in the files folder: "formulas" gives
        // formulas.pdf. A header and an end marker are enough, since the PDFView here only reads
        // the bytes.
        Files.writeString(new File(app.getFilesDir(), "formulas.pdf").toPath(), "%PDF-1.4\n%%EOF\n");
        Intent intent = new Intent(app, PdfViewer.class).putExtra("pdf_name", "formulas");
        PdfViewer viewer = Robolectric.buildActivity(PdfViewer.class, intent).setup().get();
        assertEquals(View.GONE, viewer.findViewById(R.id.no_pdf).getVisibility());
        // A file that is found shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aMissingPdfSaysSo() {
        // No file is written, so missing.pdf is not there.
        Intent intent = new Intent(app, PdfViewer.class).putExtra("pdf_name", "missing");
        PdfViewer viewer = Robolectric.buildActivity(PdfViewer.class, intent).setup().get();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.no_pdf).getVisibility());
        assertEquals("PDF not exist please download it", ShadowToast.getTextOfLatestToast());
    }
}
