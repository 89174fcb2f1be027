/*
 * Starts a chained request: get or post picks the concrete type, header and params fill the shared
 * maps and return that concrete type, and execute or getRawCall turn it into an OkHttp call.
 * Subclasses supply the body and the final Request, and getRawCall always builds the body before
 * the request.
 */
package unnamed;

import java.io.Serializable;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求的基类，也是入口：HttpRequest.get(url) / HttpRequest.post(url)
 */
@SuppressWarnings("unchecked")
public abstract class HttpRequest<T, R extends HttpRequest> implements Serializable {

    public String url;
    /**
     * Keeps the url as given, so subclasses can rebuild url from it plus params any number of
     * times.
     */
    public String baseUrl;
    /**
     * Transient, so serialization skips it.
     */
    public transient Object tag;
    public HttpParams params = new HttpParams();
    public LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();

    public HttpRequest(String url) {
        this.url = url;
        this.baseUrl = url;
    }

    public static <T> GetRequestBuilder<T> get(String url) {
        return new GetRequestBuilder<T>(url);
    }

    public static <T> PostRequestBuilder<T> post(String url) {
        return new PostRequestBuilder<T>(url);
    }

    public R header(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        // With no flag the value replaces earlier ones under the key: params("a","1") then
        // params("a","2") keep only 2, while passing false keeps both.
        params.put(key, value, isReplace.length == 0 || isReplace[0]);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R addParam(String key, String value, boolean... isReplace) {
        return params(key, value, isReplace);
    }

    public abstract RequestBody generateRequestBody();

    public abstract Request generateRequest(RequestBody requestBody);

    /** 生成 OkHttp 的 Call，用 HttpClientManager 持有的 client */
    public Call getRawCall() {
        Request request = generateRequest(generateRequestBody());
        // HttpClientManager must already hold a client; otherwise this call fails.
        return HttpClientManager.getInstance().getOkHttpClient().newCall(request);
    }

    /** 异步执行，回调都在主线程 */
    public void execute(RequestCallback<T> callback) {
        new AsyncRequest<T>(this).requestAsync(null, callback);
    }
}
