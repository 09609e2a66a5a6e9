// Stand-in for RxEasyHttp (com.zhouyou.http.request.PostRequest); not the library.
package com.zhouyou.http.request;

import com.zhouyou.http.body.ProgressResponseCallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/** POST: params as a url-encoded form, or as multipart form parts once files are added. */
public class PostRequest extends BaseRequest<PostRequest> {
    private final List<MultipartBody.Part> fileParts = new ArrayList<>();

    public PostRequest(String url) {
        super(url);
    }

    /** Each file becomes a part named key; callback gets that part's upload progress. */
    public PostRequest addFileParams(String key, List<File> files, ProgressResponseCallBack callback) {
        for (File file : files) {
            fileParts.add(MultipartBody.Part.createFormData(key, file.getName(), new FileBody(file, callback)));
        }
        return this;
    }

    public <T> Disposable execute(CallBackProxy<?, T> proxy) {
        return executeProxy(proxy);
    }

    @Override
    protected Request buildRequest() throws ApiException {
        RequestBody body;
        if (fileParts.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) multipart.addFormDataPart(e.getKey(), e.getValue());
            for (MultipartBody.Part part : fileParts) multipart.addPart(part);
            body = multipart.build();
        }
        return new Request.Builder().url(resolve()).post(body).build();
    }

    /** A file's bytes, reporting progress on the main looper at each whole percent. */
    private static final class FileBody extends RequestBody {
        private final File file;
        private final ProgressResponseCallBack callback;
        private final Task poster = new Task();

        FileBody(File file, ProgressResponseCallBack callback) {
            this.file = file;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            return MediaType.parse(type != null ? type : "application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = file.length();
            long written = 0;
            long lastPercent = -1;
            try (Source source = Okio.source(file)) {
                Buffer buffer = new Buffer();
                long read;
                while ((read = source.read(buffer, 8192)) != -1) {
                    sink.write(buffer, read);
                    written += read;
                    long percent = total > 0 ? written * 100 / total : 100;
                    if (callback != null && percent != lastPercent) {
                        lastPercent = percent;
                        final long done = written;
                        poster.post(() -> callback.onResponseProgress(done, total, done == total));
                    }
                }
            }
        }
    }
}
