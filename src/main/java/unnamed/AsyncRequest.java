/*
 * Runs a request through AbstractCall's async flow and sends each RequestCallback call in this
 * class through runOnUiThread. requestAsync stores the callback and posts onStart plus call
 * preparation. onSuccess and onError each post their callback, followed by onFinish.
 */
package unnamed;

/**
 * 异步执行请求，并通过 post 派发各回调
 */
public class AsyncRequest<T> extends AbstractCall<T>{

    public AsyncRequest(HttpRequest<T, ? extends HttpRequest> request) {
        super(request);
    }

    @Override
    public void requestAsync(CacheEntity<T> cacheEntity, final RequestCallback<T> callback) {
        // Stored before posting because onSuccess and onError read this field from their own
        // posted tasks.
        this.callback = callback;
        // onStart, prepareRawCall and requestNetworkAsync all run inside one posted task.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AsyncRequest.this.callback.onStart(request);
                try {
                    prepareRawCall();
                } catch (Throwable throwable) {
                    // If preparation throws, the error and onFinish are reported here and
                    // requestNetworkAsync is skipped.
                    HttpResponse<T> error = HttpResponse.error(false, rawCall, null, throwable);
                    AsyncRequest.this.callback.onError(error);
                    AsyncRequest.this.callback.onFinish();
                    return;
                }
                requestNetworkAsync();
            }
        });
    }

    @Override
    public void onError(final HttpResponse<T> response) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
                callback.onFinish();
            }
        });
    }

    @Override
    public void onSuccess(final HttpResponse<T> response) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
                callback.onFinish();
            }
        });
    }
}
