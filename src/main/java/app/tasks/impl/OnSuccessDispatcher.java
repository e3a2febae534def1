/*
 * Forwards a successful task's result to a listener. onComplete ignores unsuccessful tasks and
 * posts a SuccessNotifier on the executor while the listener is non-null. The null check runs
 * under the lock, which is released before scheduling, so the notifier must check again.
 */
package app.tasks.impl;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

final class OnSuccessDispatcher<TResult>
        implements OnCompleteListener<TResult>
{
    final Object                 lock;
    private final Executor       executor;
    @GuardedBy("lock")
    OnSuccessListener<? super TResult> listener;

    public OnSuccessDispatcher(Executor executor, OnSuccessListener<? super TResult> listener)
    {
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task)
    {
        if (task.isSuccessful())
        {
            synchronized (this.lock)
            {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new SuccessNotifier(this, task));
        }
    }
}
