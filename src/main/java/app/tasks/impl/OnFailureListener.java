package app.tasks.impl;

/** Called with the exception of a task that failed. */
public interface OnFailureListener {
    void onFailure(Exception exception);
}
