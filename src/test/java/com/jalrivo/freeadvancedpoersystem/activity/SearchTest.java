/*
 * Tests the search flow. search() types a query into SearchActivity and presses Enter, returning
 * the intent it started. results() builds that intent into a visible SearchResultActivity, and
 * onTab() switches its pager to tab 1 for videos or tab 2 for the Wikipedia page; tab 0 shows
 * topics. Results arrive asynchronously, so assertions wait on adapters and on the requestedUrls
 * collection from AppTestCase. The searched-topics list and the suggestions are read from
 * SearchActivity, with the suggestions taken from a keyword array saved in preferences.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.jalrivo.freeadvancedpoersystem.AppTestCase;
import com.jalrivo.freeadvancedpoersystem.R;

import app.core.common.util.BaseApplication;
import app.core.common.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Searching: the search box, the three result tabs, and the searched-topics list. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestCase {
    final Application app = RuntimeEnvironment.getApplication();

    /** Types the query in SearchActivity and sends it with Enter. */
    private Intent search(String query) {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AutoCompleteTextView box = activity.findViewById(R.id.searchbox);
        box.setText(query);
        // The key event goes straight to the box, which is where the screen reads Enter. With an
        // empty query nothing is started and null comes back.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return shadowOf(activity).getNextStartedActivity();
    }

    private SearchResultActivity results(String query) {
        Intent intent = search(query);
        // Failing here, rather than at the build, points at the search screen when it starts the
        // wrong activity.
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().visible().get();
    }

    private SearchResultActivity onTab(SearchResultActivity activity, int tab) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(tab);
        return activity;
    }

    @Test
    public void aQueryListsTheMatchingTopicWhichOpens() throws Exception {
        // The count taken before opening results must equal the count taken after, so loading
        // results leaves the number of those threads unchanged.
        long threads = volleyThreads();
        SearchResultActivity activity = results("swing");
        assertEquals("Search Result", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.result_list);
        // Waits for one adapter item and also one laid-out row, since that row is read and tapped
        // next.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        // Three requests are expected: the searched-topics call and one for each of the topic and
        // video tabs.
        waitFor(() -> requestedUrls.size() == 3);   // searched topics, and the topic and video tabs
        assertRequestsOverHttps();
        assertEquals(threads, volleyThreads());
        assertEquals("Swing Equation", ((TextView) list.getChildAt(0).findViewById(R.id.topic_list_item)).getText().toString());
        // tapRow sends the touch event the adapter treats as a tap. The topic's id, 101, then
        // travels as the job_id extra.
        StudyMaterialsTest.tapRow(list, 0);
        assertEquals("101", shadowOf(activity).getNextStartedActivity().getStringExtra("job_id"));
    }

    @Test
    public void aSearchedQueryShowsInTheSearchedTopicsList() throws Exception {
        SearchResultActivity activity = results("Jacobian");
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.result_list)).getAdapter() != null);
        // Running the query records it as searched. A fresh SearchActivity must then list it, and
        // every row is scanned because its position is not checked.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        RecyclerView searched = search.findViewById(R.id.searched_list);
        waitFor(() -> searched.getAdapter() != null && searched.getChildCount() > 0);
        boolean found = false;
        for (int i = 0; i < searched.getChildCount(); i++) {
            found |= "Jacobian".equals(((TextView) searched.getChildAt(i).findViewById(R.id.topic_list_item)).getText().toString());
        }
        assertTrue(found);
    }

    @Test
    public void anEmptyQueryAsksForATopic() {
        assertNull(search(""));
        assertEquals("Enter a Topic here", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aQueryWithNoMatchShowsNoResult() throws Exception {
        SearchResultActivity activity = results("qwertyuiop");
        // A query with no match shows the no-result view and leaves the adapter with zero items.
        waitFor(() -> activity.findViewById(R.id.no_result).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.result_list)).getAdapter().getItemCount());
    }

    @Test
    public void theYoutubeTabListsAndOpensAMatchingVideo() throws Exception {
        SearchResultActivity activity = onTab(results("Newton"), 1);
        ListView videos = activity.findViewById(R.id.video_list_view);
        waitFor(() -> videos.getAdapter() != null && videos.getChildCount() == 1);
        // Video rows use the two standard text ids: the title in text1 and the second line in
        // text2.
        assertEquals("Load Flow by Newton-Raphson", ((TextView) videos.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Grid Academy", ((TextView) videos.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
        // Clicking the row opens the player with that video's id as an extra.
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubePlayerViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("vid00000002", player.getStringExtra("youtube_video_id"));
    }

    @Test
    public void theYoutubeTabMadeAgainListsEachVideoOnce() throws Exception {
        SearchResultActivity activity = onTab(results("Newton"), 1);
        waitFor(() -> ((ListView) activity.findViewById(R.id.video_list_view)).getAdapter() != null);
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment tab = fragments.getFragments().get(1);
        // Detaching and then attaching the video fragment rebuilds its view. The new adapter must
        // hold one video, not the earlier one plus a copy.
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();
        ListView videos = tab.getView().findViewById(R.id.video_list_view);
        waitFor(() -> videos.getAdapter() != null);
        assertEquals(1, videos.getAdapter().getCount());
    }

    @Test
    public void leavingTheResultsBeforeTheyArriveIsSafe() throws Exception {
        // The queue shared through BaseApplication is stopped, so no response can be delivered
        // while the activity runs its whole lifecycle.
        RequestQueue queue = BaseApplication.getRequestQueue(app);
        queue.stop();   // the answers are held until the screen is gone
        Robolectric.buildActivity(SearchResultActivity.class, search("Newton")).setup().visible().pause().stop().destroy();
        // After restart the held requests complete against an activity that is already destroyed,
        // and the test ends once all three are seen without an error.
        queue.start();
        waitFor(() -> requestedUrls.size() == 3);
    }

    @Test
    public void theWikipediaTabLoadsTheSearchForTheQuery() {
        SearchResultActivity activity = onTab(results("load flow"), 2);
        WebView page = activity.findViewById(R.id.web_view);
        // The query is percent-encoded, so the space in "load flow" becomes %20.
        assertEquals("https://en.wikipedia.org/w/index.php?search=load%20flow", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void suggestionsComeFromTheDownloadedKeywords() {
        // Suggestions come from the array saved under KeywordArray before the build, in saved
        // order: item 1 is the second entry.
        Preferences.saveArray(new String[]{"Swing Equation", "Gauss-Seidel Method"}, "KeywordArray", app);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AutoCompleteTextView box = activity.findViewById(R.id.searchbox);
        assertEquals(2, box.getAdapter().getCount());
        assertEquals("Gauss-Seidel Method", box.getAdapter().getItem(1));
    }
}
