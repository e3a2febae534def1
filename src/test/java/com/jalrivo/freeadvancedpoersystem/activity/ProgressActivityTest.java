/*
 * Checks the reading-history screen. progress() seeds two history rows through DatabaseHelper
 * before each build. Each test then acts on the list or the delete buttons and checks the
 * database, or the activity that was started next.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jalrivo.freeadvancedpoersystem.AppTestCase;
import com.jalrivo.freeadvancedpoersystem.R;

import app.db.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reading history: list, delete the selected entries, delete all, and the empty case. */
@RunWith(RobolectricTestRunner.class)
public class ProgressActivityTest extends AppTestCase {
    final Application app = RuntimeEnvironment.getApplication();
    final DatabaseHelper database = new DatabaseHelper(app);

    /**
     * Inserts ids 101 and 201 in that order, then builds and shows the screen so that list rows
     * exist. The tests expect row 1 to be the Gauss-Seidel entry with id 201.
     */
    private ProgressActivity progress() {
        database.insertHistory("Swing Equation", 101);
        database.insertHistory("Gauss-Seidel Method", 201);
        return Robolectric.buildActivity(ProgressActivity.class).setup().visible().get();
    }

    @Test
    public void deleteSelectedRemovesOnlyTheCheckedTopics() {
        ProgressActivity activity = progress();
        ListView history = activity.findViewById(R.id.history_list);
        assertEquals(2, history.getCount());
        ((CheckBox) history.getChildAt(1).findViewById(R.id.history_check_box)).performClick();
        // After deleting, the screen launches a new ProgressActivity, which the test reads as the
        // next started intent.
        activity.findViewById(R.id.deleteSelected).performClick();
        assertEquals(1, database.getHistory(app).size());
        assertEquals("Swing Equation", database.getHistory(app).get(0).get("topic_name"));
        // Only Swing Equation, row 0, remains, confirming that the unchecked row survived.
        assertEquals(ProgressActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAllLeavesTheEmptyScreen() {
        ProgressActivity activity = progress();
        activity.findViewById(R.id.deleteAll).performClick();
        // The relaunch intent is built into a fresh activity to check the empty state: the message
        // is visible and the top bar is invisible.
        ProgressActivity empty = Robolectric.buildActivity(ProgressActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textView4).getVisibility());
        assertEquals(View.INVISIBLE, empty.findViewById(R.id.linTop).getVisibility());
    }

    @Test
    public void aTappedEntryOpensItsTopic() {
        ProgressActivity activity = progress();
        ListView history = activity.findViewById(R.id.history_list);
        history.performItemClick(history.getChildAt(1), 1, 0);
        // Row 1 holds id 201, which is passed on as a string extra under job_id.
        assertEquals("201", shadowOf(activity).getNextStartedActivity().getStringExtra("job_id"));
    }
}
