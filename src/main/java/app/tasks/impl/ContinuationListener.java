/*
 * Chains a continuation onto a task. When the source task completes, onComplete schedules a
 * ContinuationRunner on the given executor. The runner calls the continuation and registers this
 * object on the task it returns. That task's success, failure or cancellation is then copied into
 * the completion source, which settles the chained result.
 */
package app.tasks.impl;

import java.util.concurrent.Executor;

final class ContinuationListener<TResult, TContinuationResult>
        implements OnCanceledListener, OnFailureListener, OnSuccessListener<TContinuationResult>, OnCompleteListener<TResult>
{
    private final Executor executor;
    final Continuation<TResult, TContinuationResult> continuation;
    private final TaskCompletionSource<TContinuationResult> taskCompletionSource;

    public ContinuationListener(Executor executor, Continuation<TResult, TContinuationResult> continuation, TaskCompletionSource<TContinuationResult> taskCompletionSource)
    {
        this.executor = executor;
        this.continuation = continuation;
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final void onSuccess(TContinuationResult result)
    {
        // Receives the result of the continuation's task, not of the source task.
        this.taskCompletionSource.setResult(result);
    }

    @Override
    public final void onCanceled()
    {
        this.taskCompletionSource.setCanceled();
    }

    @Override
    public final void onComplete(Task<TResult> task)
    {
        this.executor.execute(new ContinuationRunner(this, task));
    }

    @Override
    public final void onFailure(Exception exception)
    {
        this.taskCompletionSource.setException(exception);
    }
}
