/*
 * Wraps the outcome of one request together with the OkHttp call and response it came from.
 * success fills the body and error fills the throwable; neither factory fills both.
 */
package unnamed;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求结果：转换后的数据或异常
 */
public class HttpResponse<T> {

    public T body;
    public Throwable throwable;
    public boolean isFromCache;
    public Call rawCall;
    public Response rawResponse;

    /**
     * throwable stays null here.
     */
    public static <T> HttpResponse<T> success(boolean isFromCache, T body, Call rawCall, Response rawResponse) {
        HttpResponse<T> response = new HttpResponse<T>();
        response.isFromCache = isFromCache;
        response.body = body;
        response.rawCall = rawCall;
        response.rawResponse = rawResponse;
        return response;
    }

    /**
     * body stays null here.
     */
    public static <T> HttpResponse<T> error(boolean isFromCache, Call rawCall, Response rawResponse, Throwable throwable) {
        HttpResponse<T> response = new HttpResponse<T>();
        response.isFromCache = isFromCache;
        response.rawCall = rawCall;
        response.rawResponse = rawResponse;
        response.throwable = throwable;
        return response;
    }

    public T body() {
        return body;
    }

    public Call getRawCall() {
        return rawCall;
    }

    public Response getRawResponse() {
        return rawResponse;
    }
}
