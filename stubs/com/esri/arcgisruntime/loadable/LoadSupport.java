// Stand-in helper (not in the ArcGIS Runtime API): load status, load error and done-loading listeners of a
// Loadable. The load work runs once, on a background thread or inline; listeners run on the main looper.
package com.esri.arcgisruntime.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.Rest;
import java.util.ArrayList;
import java.util.List;

public final class LoadSupport {
    public interface Work {
        void load() throws Exception;
    }

    private final Work work;
    private final boolean background;
    private final List<Runnable> listeners = new ArrayList<>();
    private LoadStatus status = LoadStatus.NOT_LOADED;
    private ArcGISRuntimeException error;

    public LoadSupport(Work work, boolean background) {
        this.work = work;
        this.background = background;
    }

    public synchronized LoadStatus getStatus() {
        return status;
    }

    public synchronized ArcGISRuntimeException getError() {
        return error;
    }

    public void loadAsync() {
        synchronized (this) {
            if (status != LoadStatus.NOT_LOADED) {
                return;
            }
            status = LoadStatus.LOADING;
        }
        Runnable run = () -> {
            Exception failure = null;
            try {
                work.load();
            } catch (Exception e) {
                failure = e;
            }
            finish(failure);
        };
        if (background) {
            Rest.background(run);
        } else {
            run.run();
        }
    }

    private void finish(Exception failure) {
        final List<Runnable> toRun;
        synchronized (this) {
            status = failure == null ? LoadStatus.LOADED : LoadStatus.FAILED_TO_LOAD;
            error = failure == null ? null
                    : failure instanceof ArcGISRuntimeException ? (ArcGISRuntimeException) failure
                    : new ArcGISRuntimeException(String.valueOf(failure.getMessage()), failure);
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        if (!toRun.isEmpty()) {
            Rest.onMain(() -> {
                for (Runnable r : toRun) {
                    r.run();
                }
            });
        }
    }

    public void addDoneLoadingListener(Runnable listener) {
        synchronized (this) {
            if (status != LoadStatus.LOADED && status != LoadStatus.FAILED_TO_LOAD) {
                listeners.add(listener);
                return;
            }
        }
        listener.run();
    }
}
