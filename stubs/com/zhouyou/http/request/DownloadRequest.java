// Stand-in for RxEasyHttp (com.zhouyou.http.request.DownloadRequest); not the library.
package com.zhouyou.http.request;

import android.os.Environment;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import io.reactivex.disposables.Disposable;
import okhttp3.Request;
import okhttp3.ResponseBody;

/** GET whose body is streamed into savePath/saveName, with progress updates. */
public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    /** Target directory (created if missing); default: the app's external Downloads dir. */
    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    /** Target file name; default: the url's last path segment. */
    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    @Override
    protected Request buildRequest() throws ApiException {
        return new Request.Builder().url(withQuery(resolve())).get().build();
    }

    /**
     * update(read, length, false) at each whole percent (length -1 if unknown), then
     * update(size, size, true) and onComplete(path). A failed download deletes the partial file.
     */
    public <T> Disposable execute(final DownloadProgressCallBack<T> callBack) {
        return start(callBack, (task, response) -> {
            ResponseBody body = response.body();
            File dir = savePath != null ? new File(savePath) : defaultDir();
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            File file = new File(dir, saveName != null ? saveName : nameOf(response.request().url().pathSegments()));
            final long total = body.contentLength();
            long read = 0;
            long lastStep = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (task.isDisposed()) throw new IOException("Canceled");
                    out.write(buffer, 0, n);
                    read += n;
                    long step = total > 0 ? read * 100 / total : read >> 16;
                    if (step != lastStep) {
                        lastStep = step;
                        final long soFar = read;
                        task.post(() -> callBack.update(soFar, total, false));
                    }
                }
            } catch (IOException e) {
                file.delete();
                throw e;
            }
            final long size = read;
            final String path = file.getAbsolutePath();
            task.post(() -> {
                callBack.update(size, size, true);
                callBack.onComplete(path);
            });
        });
    }

    private static File defaultDir() {
        File dir = EasyHttp.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : EasyHttp.getContext().getFilesDir();
    }

    private static String nameOf(List<String> segments) {
        for (int i = segments.size() - 1; i >= 0; i--) {
            if (!segments.get(i).isEmpty()) return segments.get(i);
        }
        return "download";
    }
}
