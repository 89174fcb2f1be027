package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 执行一个请求：在子线程发出并转换响应，结果派发到主线程
 */
public abstract class AbstractCall<T> {

    public HttpRequest<T, ? extends HttpRequest> request;
    public RequestCallback<T> callback;
    public Call rawCall;
    public CacheEntity<T> cacheEntity;
    public Handler handler = new Handler(Looper.getMainLooper());

    public AbstractCall(HttpRequest<T, ? extends HttpRequest> request) {
        this.request = request;
    }

    public abstract void requestAsync(CacheEntity<T> cacheEntity, RequestCallback<T> callback);

    public abstract void onSuccess(HttpResponse<T> response);

    public abstract void onError(HttpResponse<T> response);

    public void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    public void prepareRawCall() throws Throwable {
        rawCall = request.getRawCall();
    }

    /** 非 2xx 的响应和转换失败都算错误 */
    public void requestNetworkAsync() {
        rawCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onError(HttpResponse.<T>error(false, call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    T data = callback.convertResponse(response);
                    onSuccess(HttpResponse.success(false, data, call, response));
                } catch (Throwable throwable) {
                    response.close();
                    onError(HttpResponse.<T>error(false, call, response, throwable));
                }
            }
        });
    }
}
