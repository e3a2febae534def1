/*
 * Tests ContinuationListener. After a first task succeeds, the continuation receives its result
 * and returns a next task, and the next task's outcome is copied into a TaskCompletionSource.
 * HandTask is a Task that the test completes by hand; it keeps its listeners in lists and fires
 * them synchronously. Source records each call it receives as a string. The main looper is idled
 * after each ending so that work sent to TaskExecutors.MAIN_THREAD runs.
 */
package app.tasks.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A continuation: the task it returns ends the result source, with its result or its cancellation. */
@RunWith(RobolectricTestRunner.class)
public class ContinuationTest {

    /** A task that the test ends by hand; it tells its listeners through the package's dispatchers. */
    static class HandTask extends Task<String> {
        private final List<OnCompleteListener<String>> listeners = new ArrayList<>();
        private final List<Runnable> canceledListeners = new ArrayList<>();
        private String result;
        private boolean successful, canceled;

        void succeed(String value) {
            result = value;
            successful = true;
            // Iterates a copy, so a listener added while the loop runs is not visited in this
            // pass.
            for (OnCompleteListener<String> listener : new ArrayList<>(listeners)) listener.onComplete(this);
        }

        void cancel() {
            canceled = true;
            for (OnCompleteListener<String> listener : new ArrayList<>(listeners)) listener.onComplete(this);
            canceledListeners.forEach(Runnable::run);
        }

        public String getResult() { return result; }
        public Exception getException() { return null; }
        public boolean isSuccessful() { return successful; }
        public boolean isCanceled() { return canceled; }

        public Task<String> addOnSuccessListener(Executor executor, OnSuccessListener<? super String> listener) {
            // Success and failure listeners are stored as complete listeners, so both succeed and
            // cancel hand the task to the dispatcher.
            listeners.add(new OnSuccessDispatcher<>(executor, listener));
            return this;
        }

        public Task<String> addOnFailureListener(Executor executor, OnFailureListener listener) {
            listeners.add(new OnFailureDispatcher<>(executor, listener));
            return this;
        }

        public Task<String> addOnCompleteListener(Executor executor, OnCompleteListener<String> listener) {
            listeners.add(task -> executor.execute(() -> listener.onComplete(task)));
            return this;
        }

        public Task<String> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
            canceledListeners.add(() -> executor.execute(listener::onCanceled));
            return this;
        }
    }

    /** Records what the continuation did to its result source. */
    static class Source implements TaskCompletionSource<String> {
        final List<String> calls = new ArrayList<>();
        public void setResult(String result) { calls.add("result " + result); }
        public void setException(Exception exception) { calls.add("exception " + exception); }
        public void setCanceled() { calls.add("canceled"); }
    }

    /** Ends the first task; the continuation returns next; then next is ended by the given step. */
    private static List<String> run(HandTask next, Runnable endNext, List<String> inputs) {
        Source source = new Source();
        HandTask first = new HandTask();
        // The continuation records the value it is given and returns next, so the source's outcome
        // depends only on how next ends.
        first.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new ContinuationListener<String, String>(TaskExecutors.MAIN_THREAD, result -> {
            inputs.add(result);
            return next;
        }, source));
        first.succeed("first");
        // Idling runs the continuation now, so it attaches to next before endNext fires. Without
        // this, next would fire with no listener and the source would record nothing.
        shadowOf(Looper.getMainLooper()).idle();
        endNext.run();
        shadowOf(Looper.getMainLooper()).idle();
        return source.calls;
    }

    @Test
    public void theNextTasksResultOrCancellationEndsTheSourceAndTheContinuationRunsOnce() {
        List<String> inputs = new ArrayList<>();
        HandTask next = new HandTask();
        // Expects exactly one result call carrying next's value, and a continuation that saw
        // first's value once.
        assertEquals(List.of("result second"), run(next, () -> next.succeed("second"), inputs));
        assertEquals(List.of("first"), inputs);

        HandTask canceled = new HandTask();
        // A canceled next task yields a single canceled call, with no result or exception.
        assertEquals(List.of("canceled"), run(canceled, canceled::cancel, new ArrayList<>()));
    }
}
