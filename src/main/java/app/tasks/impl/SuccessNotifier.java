/*
 * Delivers a successful task's result on the dispatcher's executor, calling the listener only if
 * it is still non-null.
 */
package app.tasks.impl;

final class SuccessNotifier
        implements Runnable
{
    private final OnSuccessDispatcher dispatcher;
    private final Task task;

    SuccessNotifier(OnSuccessDispatcher dispatcher, Task task)
    {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run()
    {
        synchronized (this.dispatcher.lock)
        {
            // Rechecked under the lock because the listener may have changed after the
            // dispatcher's check.
            if (this.dispatcher.listener != null) {
                this.dispatcher.listener.onSuccess(this.task.getResult());
            }
        }
    }
}
