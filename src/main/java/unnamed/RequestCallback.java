/*
 * Typed lifecycle for one HTTP request: start, success from network or cache, error and finish,
 * plus conversion of the raw OkHttp Response to T.
 */
package unnamed;

import okhttp3.Response;

/**
 * 请求回调，除 convertResponse 外都在主线程调用
 */
public interface RequestCallback<T> {

    void onStart(HttpRequest<T, ? extends HttpRequest> request);

    void onSuccess(HttpResponse<T> response);

    void onCacheSuccess(HttpResponse<T> response);

    void onError(HttpResponse<T> response);

    void onFinish();

    /** 在子线程把响应转换为数据 */
    T convertResponse(Response response) throws Throwable;
}
