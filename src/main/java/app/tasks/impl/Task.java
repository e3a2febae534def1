/*
 * The result of asynchronous work. Callers read its result, its exception and its success or
 * cancel state, and attach success, failure, completion or cancel listeners, each run on the
 * executor given with it. Each add method returns a Task, so calls can be chained.
 */
package app.tasks.impl;

import java.util.concurrent.Executor;

/**
 * The result of an asynchronous operation, to which listeners can be attached.
 */
public abstract class Task<TResult> {
    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    public abstract Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener);

    public abstract Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener);
}
