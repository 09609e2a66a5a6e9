// Stand-in helper (not in the ArcGIS Runtime API): a ListenableFuture that is completed with a value or an
// error; the value is available at once, done listeners run on the main looper.
package com.esri.arcgisruntime.concurrent;

import com.esri.arcgisruntime.internal.Rest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ResultFuture<V> implements ListenableFuture<V> {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean done;
    private boolean cancelled;
    private V value;
    private Throwable error;

    /** Runs the work on a background thread and completes with its result or its exception. */
    public static <T> ResultFuture<T> run(Callable<T> work) {
        ResultFuture<T> future = new ResultFuture<>();
        Rest.background(() -> {
            try {
                future.set(work.call());
            } catch (Throwable t) {
                future.setError(t);
            }
        });
        return future;
    }

    public static <T> ResultFuture<T> of(T value) {
        ResultFuture<T> future = new ResultFuture<>();
        future.set(value);
        return future;
    }

    public void set(V v) {
        complete(v, null, false);
    }

    public void setError(Throwable t) {
        complete(null, t, false);
    }

    private void complete(V v, Throwable t, boolean cancel) {
        final List<Runnable> toRun;
        synchronized (this) {
            if (done) {
                return;
            }
            value = v;
            error = t;
            cancelled = cancel;
            done = true;
            toRun = new ArrayList<>(listeners);
            listeners.clear();
            notifyAll();
        }
        if (!toRun.isEmpty()) {
            Rest.onMain(() -> {
                for (Runnable r : toRun) {
                    r.run();
                }
            });
        }
    }

    @Override
    public void addDoneListener(Runnable listener) {
        synchronized (this) {
            if (!done) {
                listeners.add(listener);
                return;
            }
        }
        listener.run();
    }

    /**
     * mayInterruptIfRunning is ignored. Work started by run() keeps going, and its later result is
     * dropped because the future is already done. The Future contract lets a true argument
     * interrupt the running thread.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        synchronized (this) {
            if (done) {
                return false;
            }
        }
        complete(null, null, true);
        return true;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized V get() throws InterruptedException, ExecutionException {
        while (!done) {
            wait();
        }
        return result();
    }

    @Override
    public synchronized V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long end = System.currentTimeMillis() + unit.toMillis(timeout);
        while (!done) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new TimeoutException();
            }
            wait(left);
        }
        return result();
    }

    private V result() throws ExecutionException {
        if (cancelled) {
            throw new CancellationException();
        }
        if (error != null) {
            throw new ExecutionException(error.getMessage(), error);
        }
        return value;
    }
}
