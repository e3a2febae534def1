/*
 * Exercises QuizActivity and ResultActivity. quiz() builds the quiz and waits until its question
 * layout is visible. choose() reads the activity's currentQuestion field and clicks the option
 * whose text equals, or differs from, its answer, so tests can set the score without knowing the
 * questions. Results are checked by building ResultActivity twice from the intent the quiz
 * started, which shows the score saved by the first build.
 */
package com.jalrivo.freeadvancedpoersystem.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrivo.freeadvancedpoersystem.AppTestCase;
import com.jalrivo.freeadvancedpoersystem.R;

import app.db.DatabaseHelper;
import app.model.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The ten-question quiz and its result. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest extends AppTestCase {
    final Application app = RuntimeEnvironment.getApplication();

    private QuizActivity quiz() throws Exception {
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class).setup().visible().get();
        // The layout becomes visible only once questions are ready, so the checks that follow see
        // a question already shown.
        waitFor(() -> activity.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Chooses the right option, or a wrong one, of the question shown. */
    private void choose(QuizActivity activity, boolean right) {
        RadioGroup options = activity.findViewById(R.id.radioGroup1);
        // Stops at the first match. If no option fits the wanted case, nothing is clicked and the
        // submit that follows finds no selection.
        for (int i = 0; i < options.getChildCount(); i++) {
            RadioButton option = (RadioButton) options.getChildAt(i);
            // Comparing the equality result with right selects the answer option when right is
            // true, and the first other option when it is false.
            if (activity.currentQuestion.getAnswer().equals(option.getText().toString()) == right) {
                option.performClick();
                return;
            }
        }
    }

    @Test
    public void questionsComeFromTheServerAreStoredAndShown() throws Exception {
        QuizActivity activity = quiz();
        // Twelve questions are stored, while the counter shows that ten are asked.
        assertEquals(12, new DatabaseHelper(app).getQuestionCount());
        assertTrue(((TextView) activity.findViewById(R.id.textView1)).getText().toString().startsWith("Q.1 "));
        assertEquals("1/10", ((TextView) activity.findViewById(R.id.QNo)).getText().toString());
    }

    @Test
    public void aSingleStoredQuestionIsShown() throws Exception {
        // A question inserted before the build appears as the text, prefixed with Q.1 and a space.
        new DatabaseHelper(app).insertQuestion(new Question("201", "A slack bus specifies", "P and Q", "V and delta", "P and V", "Q and delta", "V and delta"));
        QuizActivity activity = quiz();
        assertEquals("Q.1 A slack bus specifies", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void submitWithNoOptionSaysSo() throws Exception {
        QuizActivity activity = quiz();
        // Submitting with nothing selected shows a toast and leaves the next button hidden, so the
        // quiz cannot move on.
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Seclect an Option Button", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.next).getVisibility());
    }

    @Test
    public void submitShowsWrongWithTheRightAnswerOrRightThenNextMovesOn() throws Exception {
        QuizActivity activity = quiz();
        choose(activity, false);
        activity.findViewById(R.id.submit).performClick();
        TextView wrong = activity.findViewById(R.id.wrong);
        assertEquals(View.VISIBLE, wrong.getVisibility());
        // (?s) lets the dot match across lines, so any text may come before the phrase, and the
        // right answer must end the text.
        assertTrue(wrong.getText().toString().matches("(?s).*Right Answer is : +" + activity.currentQuestion.getAnswer()));

        activity.findViewById(R.id.next).performClick();
        assertEquals("2/10", ((TextView) activity.findViewById(R.id.QNo)).getText().toString());
        choose(activity, true);
        activity.findViewById(R.id.submit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.right).getVisibility());
        // The same wrong view is hidden again once a right answer is submitted.
        assertEquals(View.GONE, wrong.getVisibility());
    }

    @Test
    public void afterTenQuestionsTheResultShowsScoreWrongCountAndThePreviousScore() throws Exception {
        QuizActivity activity = quiz();
        // Questions 0 to 6 are answered right and 7 to 9 wrong, giving 7 right and 3 wrong.
        // Tapping next after the tenth submit starts ResultActivity.
        for (int i = 0; i < 10; i++) {
            choose(activity, i < 7);
            activity.findViewById(R.id.submit).performClick();
            activity.findViewById(R.id.next).performClick();
        }
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        ResultActivity first = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals("7 Out of 10", ((TextView) first.findViewById(R.id.right_answer)).getText().toString());
        assertEquals("3 Out of 10", ((TextView) first.findViewById(R.id.wrong_answer)).getText().toString());
        // The first result has no earlier score, so the previous-score field is empty.
        assertEquals("", ((TextView) first.findViewById(R.id.last_score)).getText().toString());

        // Rebuilding from the same intent shows the 7 saved by the first build as the previous
        // score, with a non-empty date beside it.
        ResultActivity second = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals("7", ((TextView) second.findViewById(R.id.last_score)).getText().toString());
        assertFalse(((TextView) second.findViewById(R.id.date)).getText().toString().isEmpty());
        // The test button starts the quiz again.
        second.findViewById(R.id.test).performClick();
        assertEquals(QuizActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
