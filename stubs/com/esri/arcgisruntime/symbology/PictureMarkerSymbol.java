// Stand-in for com.esri.arcgisruntime.symbology.PictureMarkerSymbol (ArcGIS Runtime 100.x): an image marker with
// width/height (dp) and angle. Loading decodes the image (drawable, local file or http(s) URL) and fails when
// it cannot; width and height default to the image size.
package com.esri.arcgisruntime.symbology;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.Rest;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadSupport;
import com.esri.arcgisruntime.loadable.Loadable;
import java.io.IOException;

public class PictureMarkerSymbol extends Symbol implements Loadable {
    private final BitmapDrawable drawable;
    private final String url;
    private final LoadSupport loading;
    private float width;
    private float height;
    private float angle;

    public PictureMarkerSymbol(BitmapDrawable drawable) {
        this.drawable = drawable;
        this.url = null;
        // With a drawable, loading runs inline on the thread that calls loadAsync. The ArcGIS
        // loadAsync returns at once and loads asynchronously.
        this.loading = new LoadSupport(this::load, false);
    }

    public PictureMarkerSymbol(String url) {
        this.drawable = null;
        this.url = url;
        this.loading = new LoadSupport(this::load, true);
    }

    private void load() throws IOException {
        Bitmap bitmap;
        if (drawable != null) {
            bitmap = drawable.getBitmap();
        } else if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            byte[] bytes = Rest.getBytes(url);
            bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            bitmap = url == null ? null : BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        }
        if (bitmap == null) {
            throw new IOException("Cannot read image " + (url != null ? url : "drawable"));
        }
        synchronized (this) {
            if (width == 0) {
                width = bitmap.getWidth();
            }
            if (height == 0) {
                height = bitmap.getHeight();
            }
        }
    }

    public synchronized float getWidth() {
        return width;
    }

    public synchronized void setWidth(float width) {
        this.width = width;
    }

    public synchronized float getHeight() {
        return height;
    }

    public synchronized void setHeight(float height) {
        this.height = height;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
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
