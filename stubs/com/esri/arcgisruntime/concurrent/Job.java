// Stand-in for com.esri.arcgisruntime.concurrent.Job (ArcGIS Runtime 100.x): long work that runs on a background
// thread after start(); status, progress and done listeners are reported on the main looper.
package com.esri.arcgisruntime.concurrent;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.Rest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Job {
    /**
     * Has no PAUSED status, unlike the library's Job.Status, since this stub has no pause().
     */
    public enum Status {
        NOT_STARTED, STARTED, SUCCEEDED, FAILED
    }

    private final List<Runnable> doneListeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> progressListeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> changedListeners = new CopyOnWriteArrayList<>();
    private volatile Status status = Status.NOT_STARTED;
    private volatile int progress;
    private volatile boolean cancelRequested;
    private volatile ArcGISRuntimeException error;

    protected Job() {
    }

    /** The job's work; it sets its result before returning and throws to fail. */
    protected abstract void execute() throws Exception;

    public boolean start() {
        synchronized (this) {
            if (status != Status.NOT_STARTED) {
                return false;
            }
            status = Status.STARTED;
        }
        post(changedListeners);
        Rest.background(() -> {
            try {
                execute();
                finish(null);
            } catch (Exception e) {
                finish(e);
            }
        });
        return true;
    }

    /**
     * On a job that has already started, this only sets the flag that execute() must poll through
     * isCancelRequested(), and it returns true all the same. In the library, cancelling a running
     * job makes that job fail.
     */
    public boolean cancel() {
        cancelRequested = true;
        if (status == Status.NOT_STARTED) {
            finish(new InterruptedException("Job cancelled"));
        }
        return true;
    }

    protected final boolean isCancelRequested() {
        return cancelRequested;
    }

    protected final void setProgress(int value) {
        progress = value;
        post(progressListeners);
        post(changedListeners);
    }

    private void finish(Exception e) {
        synchronized (this) {
            if (status == Status.SUCCEEDED || status == Status.FAILED) {
                return;
            }
            error = e == null ? null : new ArcGISRuntimeException(String.valueOf(e.getMessage()), e);
            if (e == null) {
                progress = 100;
            }
            status = e == null ? Status.SUCCEEDED : Status.FAILED;
        }
        post(changedListeners);
        post(doneListeners);
    }

    private static void post(List<Runnable> listeners) {
        for (Runnable r : listeners) {
            Rest.onMain(r);
        }
    }

    public Status getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public ArcGISRuntimeException getError() {
        return error;
    }

    /** Runs when the job has succeeded or failed; immediately if it already has. */
    public void addJobDoneListener(Runnable listener) {
        synchronized (this) {
            if (status != Status.SUCCEEDED && status != Status.FAILED) {
                doneListeners.add(listener);
                return;
            }
        }
        listener.run();
    }

    public void addProgressChangedListener(Runnable listener) {
        progressListeners.add(listener);
    }

    public void addJobChangedListener(Runnable listener) {
        changedListeners.add(listener);
    }
}
