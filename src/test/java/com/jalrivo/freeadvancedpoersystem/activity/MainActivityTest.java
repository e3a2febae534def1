/*
 * Drives MainActivity under Robolectric. Each test builds the home screen through home(), then
 * taps grid tiles, a menu item or dialog buttons, and reads the resulting intent or dialog from
 * Robolectric's shadow records. Tile positions 0 to 6 map to fixed destinations, so tap() and the
 * assertions depend on the grid keeping that order. The offline test removes the active network
 * from the shadow ConnectivityManager before tapping. The start-up test reads the application's
 * record of started services in the order they were started.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalrivo.freeadvancedpoersystem.AppTestCase;
import com.jalrivo.freeadvancedpoersystem.R;
import com.jalrivo.freeadvancedpoersystem.services.CheckRecentRun;
import com.jalrivo.freeadvancedpoersystem.services.TokenRegistrationService;

import app.core.common.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestCase {
    /**
     * The Robolectric application; preferences, the connectivity shadow and the started-service
     * record are all reached through it.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume, and visible() attaches the window, so the grid has
     * child views that getChildAt can return.
     */
    private MainActivity home() {
        Preferences.setContentDownloaded(app, true);   // no download at start
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /**
     * Performs an adapter item click on the tile at that position. Each getNextStartedActivity
     * call removes the intent it returns, so consecutive taps each see only their own launch, and
     * the result is null when the tap started nothing.
     */
    private Intent tap(MainActivity activity, int tile) {
        GridView grid = activity.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(tile), tile, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * With a null active network, the connectivity manager reports no connection to the app.
     */
    private void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void homeGridShowsSevenLabelsAndImages() throws Exception {
        GridView grid = home().findViewById(R.id.grid);
        String[] labels = {"Study Materials", "Searched topics", "Study Abroad", "My Progress", "My Favourite", "More Books", "Rate Us"};
        // Labels are checked at once, but each image is waited for, so a drawable that is set
        // after setup still passes.
        assertEquals(7, grid.getChildCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(labels[i], ((TextView) grid.getChildAt(i).findViewById(R.id.grid_text)).getText().toString());
            ImageView image = grid.getChildAt(i).findViewById(R.id.grid_image);
            waitFor(() -> image.getDrawable() != null);
        }
    }

    @Test
    public void tilesOpenTheirScreens() {
        MainActivity activity = home();
        // One activity serves every tap. Because each started intent is consumed as it is read,
        // the results cannot mix.
        assertEquals(SubjectActivity.class.getName(), tap(activity, 0).getComponent().getClassName());
        assertEquals(SearchActivity.class.getName(), tap(activity, 1).getComponent().getClassName());
        assertEquals(StudyAbroad.class.getName(), tap(activity, 2).getComponent().getClassName());
        assertEquals(ProgressActivity.class.getName(), tap(activity, 3).getComponent().getClassName());
        assertEquals(FavouriteActivity.class.getName(), tap(activity, 4).getComponent().getClassName());
        // Tile 5 leaves the app with a VIEW intent carrying a store URL rather than with a
        // component, so the action and data string are checked instead of a class name.
        Intent moreBooks = tap(activity, 5);
        assertEquals(Intent.ACTION_VIEW, moreBooks.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Publisher", moreBooks.getDataString());
    }

    @Test
    public void searchAndStudyAbroadWhileOfflineSayYouAreOffline() {
        MainActivity activity = home();
        goOffline();
        // Tiles 1 and 2 need the network. Offline, the tap starts nothing and shows a dialog
        // titled with the offline message, which is dismissed before the next tile is tapped.
        for (int tile : new int[]{1, 2}) {
            assertNull(tap(activity, tile));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("You are offline", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            dialog.dismiss();
        }
    }

    @Test
    public void rateUsYesOpensTheStoreAndNoThenOkOpensFeedback() {
        MainActivity activity = home();
        tap(activity, 6);
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work that the click posted, before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.jalrivo.freeadvancedpoersystem",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // A second tap and the negative button lead to a different dialog, checked by identity
        // against the first. That dialog's neutral button opens FeedbackActivity.
        tap(activity, 6);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog improve = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(rate, improve);
        assertEquals("write to us...", ((TextView) improve.findViewById(android.R.id.message)).getText().toString());
        improve.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionsMenuOpensSearch() {
        MainActivity activity = home();
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topicIdExtraOpensTheTopic() {
        Preferences.setContentDownloaded(app, true);
        Intent intent = new Intent(app, MainActivity.class).putExtra("topic_id", "102");
        // The extra is read during setup, so the activity forwards the id to TopicDetail under the
        // key job_id without any tap.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetail.class.getName(), topic.getComponent().getClassName());
        assertEquals("102", topic.getStringExtra("job_id"));
    }

    @Test
    public void startUpStartsCheckRecentRunAndTokenRegistrationOnlyTheFirstTime() {
        home();
        // Services are removed from the record in start order: the first launch records token
        // registration and then the recent-run check. The second launch records only the
        // recent-run check, after which the record is empty.
        assertEquals(TokenRegistrationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(CheckRecentRun.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        home();
        assertEquals(CheckRecentRun.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
