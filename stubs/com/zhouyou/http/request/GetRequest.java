// Stand-in for RxEasyHttp (com.zhouyou.http.request.GetRequest); not the library.
package com.zhouyou.http.request;

import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;
import okhttp3.Request;

/** GET with the params in the query string. */
public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    public <T> Disposable execute(CallBackProxy<?, T> proxy) {
        return executeProxy(proxy);
    }

    @Override
    protected Request buildRequest() throws ApiException {
        return new Request.Builder().url(withQuery(resolve())).get().build();
    }
}
