/*
 * Walks the study-material screens against a seeded database. Chapters and topics are inserted
 * through DatabaseHelper, SubjectActivity lists the chapters and then one chapter's topics, and
 * TopicDetail shows a topic, adds it to reading history and toggles it as a favourite. The static
 * helpers text(), tapRow() and openTopic() are shared, and SearchTest also calls tapRow. Tests
 * that insert nothing check the empty views. The favourite test turns the network off to show that
 * a saved topic still opens.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.freeadvancedpoersystem.AppTestCase;
import com.jalrivo.freeadvancedpoersystem.R;

import app.db.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Study Materials, the topic page, reading history and favourites. */
@RunWith(RobolectricTestRunner.class)
public class StudyMaterialsTest extends AppTestCase {
    final Application app = RuntimeEnvironment.getApplication();
    final DatabaseHelper database = new DatabaseHelper(app);

    /**
     * Reads the text of the view with that id as a plain string; the id must belong to a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap as TopicAdapter and SearchResultAdapter read it: the finger lifted. */
    public static void tapRow(RecyclerView list, int position) {
        // A view holder exists only for laid-out positions, so the list must be measured and laid
        // out first, as the first test does. A single ACTION_UP at zero coordinates makes up the
        // whole tap.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.topic_list_item)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Starts TopicDetail with id, name and saved-description extras, where the last two may be
     * null. It waits until a description is shown, so a caller passing null still gets a loaded
     * page.
     */
    static TopicDetail openTopic(String id, String name, String savedDescription) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetail.class)
                .putExtra("job_id", id).putExtra("job_name", name).putExtra("parent_content", savedDescription);
        TopicDetail topic = Robolectric.buildActivity(TopicDetail.class, intent).setup().get();
        waitFor(() -> text(topic, R.id.topic_description).length() > 0);
        return topic;
    }

    @Test
    public void chaptersThenAChaptersTopicsThenTheTopicsPage() throws Exception {
        // The third argument is shown as the chapter's second line. Here it matches the chapter's
        // topic count: two topics under chapter 1 and one under chapter 2.
        database.insertChapter(1, "Power System Stability", "2");
        database.insertChapter(2, "Load Flow Analysis", "1");
        database.insertTopic(101, 1, "Swing Equation", "<p>saved</p>");
        database.insertTopic(102, 1, "Equal Area Criterion", "<p>saved</p>");
        database.insertTopic(201, 2, "Gauss-Seidel Method", "<p>saved</p>");
        SubjectActivity subjects = Robolectric.buildActivity(SubjectActivity.class).setup().visible().get();
        ListView chapters = subjects.findViewById(R.id.chapter_list);
        assertEquals(2, chapters.getCount());
        assertEquals("Power System Stability", ((TextView) chapters.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("2", ((TextView) chapters.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());

        // Clicking a chapter swaps the chapter list for that chapter's topics within the same
        // activity.
        chapters.performItemClick(chapters.getChildAt(0), 0, 0);
        RecyclerView topics = subjects.findViewById(R.id.topic_list);
        assertEquals(View.VISIBLE, topics.getVisibility());
        assertEquals(2, topics.getAdapter().getItemCount());
        // A RecyclerView creates no rows until it is measured and laid out, and tapRow needs a
        // view holder at position 0.
        topics.measure(0, 0);
        topics.layout(0, 0, 720, 1000);
        tapRow(topics, 0);
        Intent open = shadowOf(subjects).getNextStartedActivity();
        assertEquals(TopicDetail.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("job_id"));

        TopicDetail topic = Robolectric.buildActivity(TopicDetail.class, open).setup().get();
        // The inserted description only reads "saved", so waiting for "swing equation" shows the
        // page displays more than the stored text.
        waitFor(() -> text(topic, R.id.topic_description).contains("swing equation"));
        assertEquals("Swing Equation", topic.getSupportActionBar().getTitle().toString());

        // Pressing back from the topics returns to the chapters instead of finishing the screen.
        subjects.onBackPressed();
        assertEquals(View.VISIBLE, chapters.getVisibility());
        assertFalse(subjects.isFinishing());
    }

    @Test
    public void studyScreensOpenFromStudyMaterials() {
        SubjectActivity subjects = Robolectric.buildActivity(SubjectActivity.class).setup().get();
        // Buttons and screens are paired by index, and each click's intent is read before the next
        // click.
        int[] buttons = {R.id.test, R.id.videos, R.id.formulas, R.id.reminders};
        Class<?>[] screens = {QuizActivity.class, YoutubeVideoListActivity.class, FormulaActivity.class, ReminderActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            subjects.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(subjects).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void noDownloadedChaptersSaysSo() {
        // With nothing inserted, the empty-chapters view shows.
        SubjectActivity subjects = Robolectric.buildActivity(SubjectActivity.class).setup().get();
        assertEquals(View.VISIBLE, subjects.findViewById(R.id.empty_chapters).getVisibility());
    }

    @Test
    public void aTopicOnceReadIsInTheProgressList() throws Exception {
        // Only the id is given. The title comes from the loaded topic, and opening it adds one
        // history row.
        TopicDetail topic = openTopic("202", null, null);
        assertEquals("Newton-Raphson Method", topic.getSupportActionBar().getTitle().toString());
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class).setup().visible().get();
        ListView history = progress.findViewById(R.id.history_list);
        assertEquals(1, history.getCount());
        assertEquals("Newton-Raphson Method", ((TextView) history.getChildAt(0).findViewById(R.id.history_heading_text)).getText().toString());
    }

    @Test
    public void aFavouriteShowsInMyFavouriteOpensOfflineAndIsGoneOnceRemoved() throws Exception {
        TopicDetail topic = openTopic("301", "Symmetrical Components", null);
        Button favourite = topic.findViewById(R.id.favourite_button);
        assertEquals("Add to favourites", favourite.getText().toString());
        // The button label toggles between adding and removing.
        favourite.performClick();
        assertEquals("Remove from favourites", favourite.getText().toString());

        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().visible().get();
        ListView list = favourites.findViewById(R.id.favourite_list);
        assertEquals(1, list.getCount());
        // The network is turned off before the favourite is tapped, so the description must come
        // from what was stored when the topic was added.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        list.performItemClick(list.getChildAt(0), 0, 0);
        TopicDetail offline = Robolectric.buildActivity(TopicDetail.class, shadowOf(favourites).getNextStartedActivity()).setup().get();
        assertTrue(text(offline, R.id.topic_description).contains("zero sequence"));

        ((Button) offline.findViewById(R.id.favourite_button)).performClick();
        // Removing the favourite on the offline page empties the list seen by a newly built
        // favourites screen.
        assertEquals("Add to favourites", ((Button) offline.findViewById(R.id.favourite_button)).getText().toString());
        assertEquals(View.VISIBLE, Robolectric.buildActivity(FavouriteActivity.class).setup().get().findViewById(R.id.empty_favourites).getVisibility());
    }

    @Test
    public void noFavouritesSaysSo() {
        // With no favourite stored, the empty-favourites view shows.
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.empty_favourites).getVisibility());
    }
}
