package app.tasks.impl;

/**
 * Completes a task with a result, an exception or a cancellation.
 */
public interface TaskCompletionSource<TResult> {
    void setResult(TResult result);

    void setException(Exception exception);

    void setCanceled();
}
