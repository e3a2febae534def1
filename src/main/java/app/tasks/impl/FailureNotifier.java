/*
 * A Runnable that hands a failed task's exception to the dispatcher's listener. It reads the
 * listener under the dispatcher's lock, so a listener that is null at that moment gets nothing.
 */
package app.tasks.impl;

final class FailureNotifier
        implements Runnable
{
    private final OnFailureDispatcher dispatcher;
    private final Task task;

    FailureNotifier(OnFailureDispatcher dispatcher, Task task)
    {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run()
    {
        synchronized (this.dispatcher.lock)
        {
            if (this.dispatcher.listener != null) {
                this.dispatcher.listener.onFailure(this.task.getException());
            }
        }
    }
}
