package com.jalrivo.freeadvancedpoersystem.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.jalrivo.freeadvancedpoersystem.AppTestCase;
import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.activity.MainActivity;
import com.jalrivo.freeadvancedpoersystem.activity.SubjectActivity;

import app.core.common.util.Preferences;
import app.db.DatabaseHelper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The content download: chapters, topics and keywords from the content server into the database and preferences. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestCase {
    final Application app = RuntimeEnvironment.getApplication();
    final DatabaseHelper database = new DatabaseHelper(app);

    private void assertDownloaded() throws Exception {
        waitFor(() -> database.getTopicCount() == 10 && Preferences.loadKeywords("KeywordArray", app).length == 10);
        assertEquals(4, database.getChapterCount());
        assertEquals("3", database.getOfflineChapters(app).get(0).get("offlinetotalChapter"));
        assertTrue(Arrays.asList(Preferences.loadKeywords("KeywordArray", app)).contains("Newton-Raphson Method"));
    }

    @Test
    public void mainActivityDownloadsTheContentAndThenOpensStudyMaterials() throws Exception {
        assertEquals(0, Preferences.loadKeywords("KeywordArray", app).length);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        waitFor(() -> Preferences.isContentDownloaded(app));
        assertDownloaded();

        GridView grid = activity.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void offlineTopicServiceDownloadsTheContent() throws Exception {
        OfflineTopicService service = Robolectric.buildService(OfflineTopicService.class).create().get();
        service.onHandleIntent(new Intent(app, OfflineTopicService.class));
        assertDownloaded();
    }
}
