package app.tasks.impl;

/** Carries the exception that a continuation threw. */
public class ExecutionWrapperException extends RuntimeException {
}
