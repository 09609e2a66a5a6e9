// Stand-in for com.esri.arcgisruntime.data.TileCache (ArcGIS Runtime 100.x): a local tile package file; it
// loads when the file exists and is readable and fails otherwise.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadSupport;
import com.esri.arcgisruntime.loadable.Loadable;
import java.io.File;
import java.io.FileNotFoundException;

public class TileCache implements Loadable {
    private final String path;
    private final LoadSupport loading;

    public TileCache(String path) {
        this.path = path;
        // Loading only checks that the path is a readable file and never reads its contents, so
        // any readable file loads. The Runtime's TileCache fails to load a file that is not a
        // valid tile package.
        loading = new LoadSupport(() -> {
            File file = new File(path);
            if (!file.isFile() || !file.canRead()) {
                throw new FileNotFoundException("Tile cache not found: " + path);
            }
        }, false);
    }

    @Override
    public LoadStatus getLoadStatus() {
        return loading.getStatus();
    }

    @Override
    public ArcGISRuntimeException getLoadError() {
        return loading.getError();
    }

    @Override
    public void loadAsync() {
        loading.loadAsync();
    }

    @Override
    public void addDoneLoadingListener(Runnable listener) {
        loading.addDoneLoadingListener(listener);
    }
}
