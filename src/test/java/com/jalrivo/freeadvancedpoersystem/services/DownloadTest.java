package com.jalrivo.freeadvancedpoersystem.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.GridView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.volley.RequestQueue;

import com.jalrivo.freeadvancedpoersystem.AppTestCase;
import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.activity.MainActivity;
import com.jalrivo.freeadvancedpoersystem.activity.SubjectActivity;

import app.core.common.util.BaseApplication;
import app.core.common.util.Preferences;
import app.db.DatabaseHelper;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The content download: chapters, topics and keywords from the content server into the database and preferences. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestCase {
    final Application app = RuntimeEnvironment.getApplication();
    final DatabaseHelper database = new DatabaseHelper(app);

    /**
     * Topics and keywords are polled until both reach 10; the chapter count is checked only after
     * that.
     */
    private void assertDownloaded() throws Exception {
        waitFor(() -> database.getTopicCount() == 10 && Preferences.loadKeywords("KeywordArray", app).length == 10);
        assertEquals(4, database.getChapterCount());
        // The first offline chapter reports a total of "3".
        assertEquals("3", database.getOfflineChapters(app).get(0).get("offlinetotalChapter"));
        assertTrue(Arrays.asList(Preferences.loadKeywords("KeywordArray", app)).contains("Newton-Raphson Method"));
    }

    /** The state of each content download that WorkManager was given. */
    private List<WorkInfo.State> downloads() {
        // get() blocks on WorkManager's future. Its checked exceptions become an AssertionError,
        // so this can sit inside waitFor's lambda.
        try {
            return WorkManager.getInstance(app).getWorkInfosByTag(WorkerManagerClass.class.getName()).get()
                    .stream().map(WorkInfo::getState).collect(Collectors.toList());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void mainActivityDownloadsTheContentAndThenOpensStudyMaterials() throws Exception {
        assertEquals(0, Preferences.loadKeywords("KeywordArray", app).length);
        // The count is taken before the start and compared after, so the download must leave no
        // Volley threads running.
        long threads = volleyThreads();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        waitFor(() -> Preferences.isContentDownloaded(app));
        assertDownloaded();
        assertEquals(threads, volleyThreads());

        GridView grid = activity.findViewById(R.id.grid);
        // Once the content is downloaded, the first grid item opens Study Materials.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theDownloadRunEndsOnlyOnceItsAnswersAreStored() throws Exception {
        RequestQueue queue = BaseApplication.getRequestQueue(app);
        queue.stop();   // the answers are held
        Robolectric.buildActivity(MainActivity.class).setup().visible();
        waitFor(() -> downloads().contains(WorkInfo.State.RUNNING));
        // The pause and the idle main looper give a run that did not wait time to end, so the
        // check below shows it is still running.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(WorkInfo.State.RUNNING), downloads());   // it waits for its answers
        queue.start();
        waitFor(() -> Preferences.isContentDownloaded(app));
        assertEquals(4, database.getChapterCount());
        // Exactly one run was queued, and it ended only after the answers were stored.
        assertEquals(List.of(WorkInfo.State.SUCCEEDED), downloads());
    }

    @Test
    public void tappingStudyMaterialsWhileTheDownloadIsPendingStartsNoOtherDownload() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        GridView grid = activity.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The second tap comes while the first download is pending and must only show the toast.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("Please wait for a while ", ShadowToast.getTextOfLatestToast());
        waitFor(() -> Preferences.isContentDownloaded(app));
        assertEquals(1, downloads().size());
    }

    @Test
    public void offlineTopicServiceDownloadsTheContent() throws Exception {
        long threads = volleyThreads();
        OfflineTopicService service = Robolectric.buildService(OfflineTopicService.class).create().get();
        // onHandleIntent is called on the test thread, so the service's lists can be read
        // afterwards.
        service.onHandleIntent(new Intent(app, OfflineTopicService.class));
        assertDownloaded();
        assertEquals(threads, volleyThreads());
        assertEquals(4, service.chapters.size());
        assertEquals(10, service.topics.size());
    }

    @Test
    public void anOlderDatabaseIsReplacedByTheNewTables() throws Exception {
        // The folder may not exist yet, and openOrCreateDatabase does not create it.
        app.getDatabasePath("alarmclock.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("alarmclock.db"), null);
        // The old schema is kept as it stands, so the upgrade from version 15 must drop it.
        old.execSQL("CREATE TABLE offlineChapter (_id INTEGER PRIMARY KEY AUTOINCREMENT,offineChapterId INTEGER UNIQUE,offineChapterName TEXT)");
        old.setVersion(15);
        old.close();
        Robolectric.buildService(OfflineTopicService.class).create().get().onHandleIntent(new Intent(app, OfflineTopicService.class));
        assertDownloaded();
    }
}
