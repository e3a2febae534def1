/*
 * Forwards a task's failure to a listener. onComplete ignores successful and canceled tasks, and
 * for a failed one posts a FailureNotifier on the executor unless the listener is null. The lock
 * guards only the null check and is released before scheduling.
 */
package app.tasks.impl;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

final class OnFailureDispatcher<TResult> implements OnCompleteListener<TResult>
{
    final Object                 lock;
    private final Executor       executor;
    @GuardedBy("lock")
    OnFailureListener listener;

    public OnFailureDispatcher(Executor executor, OnFailureListener listener)
    {
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task)
    {
        if (!task.isSuccessful() && !task.isCanceled())
        {
            synchronized (this.lock)
            {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new FailureNotifier(this, task));
        }
    }
}
