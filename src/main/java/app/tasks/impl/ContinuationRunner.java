/*
 * Runs a continuation for a completed task and maps its outcome onto the listener. A thrown
 * exception becomes a failure and a cancellation becomes a cancel. A returned task is watched on
 * the main-thread executor so its outcome reaches the listener.
 */
package app.tasks.impl;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

final class ContinuationRunner
        implements Runnable
{
    private final ContinuationListener listener;
    private final Task                 task;

    ContinuationRunner(ContinuationListener listener, Task task)
    {
        this.listener = listener;
        this.task = task;
    }

    @Override
    public final void run()
    {
        Task continuationTask;
        try
        {
            // Exceptions from getResult as well as from then are routed by the catches below.
            continuationTask = this.listener.continuation.then(this.task.getResult());
        }
        catch (ExecutionWrapperException e)
        {
            // The cause is unwrapped when it is an Exception; otherwise, for an Error or no cause,
            // the wrapper itself is reported.
            if (e.getCause() instanceof Exception)
            {
                this.listener.onFailure((Exception)e.getCause());
                return;
            }
            this.listener.onFailure(e);
            return;
        }
        catch (CancellationException e)
        {
            this.listener.onCanceled();
            return;
        }
        catch (Exception e)
        {
            this.listener.onFailure(e);
            return;
        }
        // A null return would leave the chained task unsettled, so it is reported as a failure
        // instead.
        if (continuationTask == null)
        {
            this.listener.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        Executor executor = TaskExecutors.MAIN_THREAD;
        continuationTask.addOnFailureListener(executor, this.listener);
        continuationTask.addOnCanceledListener(executor, this.listener);
        continuationTask.addOnSuccessListener(executor, this.listener);
    }
}
