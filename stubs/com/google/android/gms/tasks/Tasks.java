// Stand-in for Play services Tasks' Tasks (not served here): call() runs a Callable on the given
// executor and completes the returned Task with its result or exception; forResult/forException
// give completed tasks.
package com.google.android.gms.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> call(Executor executor, final Callable<TResult> callable) {
        final Task<TResult> task = new Task<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TResult value;
                try {
                    value = callable.call();
                } catch (Exception e) {
                    task.complete(null, e);
                    return;
                }
                task.complete(value, null);
            }
        });
        return task;
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        Task<TResult> task = new Task<>();
        task.complete(result, null);
        return task;
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        Task<TResult> task = new Task<>();
        task.complete(null, e);
        return task;
    }
}
