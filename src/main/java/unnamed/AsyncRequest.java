package unnamed;

/**
 * 异步执行请求，并通过 post 派发各回调
 */
public class AsyncRequest<T> extends AbstractCall<T>{

    public AsyncRequest(HttpRequest<T, ? extends HttpRequest> request) {
        super(request);
    }

    @Override
    public void requestAsync(CacheEntity<T> cacheEntity, final Callback2<T> callback) {
        // The callback is kept in a field so the later onError and onSuccess calls can reach it.
        this.callback = callback;
        // onStart, prepareRawCall and requestNetworkAsync all run inside one posted task.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AsyncRequest.this.callback.onStart(request);
                try {
                    prepareRawCall();
                } catch (Throwable throwable) {
                    Response2<T> error = Response2.error(false, rawCall, null, throwable);
                    AsyncRequest.this.callback.onError(error);
                    AsyncRequest.this.callback.onFinish();
                    return;
                }
                requestNetworkAsync();
            }
        });
    }

    @Override
    public void onError(final Response2<T> response2) {

        // onFinish always runs right after onError, in the same posted task.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(response2);
                callback.onFinish();
            }
        });
    }

    @Override
    public void onSuccess(final Response2<T> response2) {

        // onFinish always runs right after onSuccess, in the same posted task.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response2);
                callback.onFinish();
            }
        });
    }
}
