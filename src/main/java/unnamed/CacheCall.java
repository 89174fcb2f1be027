/*
 * Runs a request asynchronously and falls back to a supplied cache entry when the network fails.
 * requestAsync stores the entry and callback in the fields that onSuccess and onError later read,
 * then on the UI thread signals start and prepares the raw call before the network request.
 * onSuccess and onError post their results to the UI thread, each followed by onFinish.
 */
package unnamed;

public class CacheCall<T> extends AbstractCall<T> {

    public CacheCall(HttpRequest<T, ? extends HttpRequest> httpRequest) {
        super(httpRequest);
    }

    @Override
    public void requestAsync(CacheEntity<T> cacheEntity, final RequestCallback<T> callback) {
        this.cacheEntity = cacheEntity;
        this.callback = callback;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CacheCall.this.callback.onStart(request);
                try {
                    // On failure, onError is reported and the method returns without starting the
                    // network request.
                    prepareRawCall();
                } catch (Throwable throwable) {
                    HttpResponse<T> response = HttpResponse.error(false, rawCall, null, throwable);
                    CacheCall.this.callback.onError(response);
                    return;
                }
                requestNetworkAsync();
            }
        });
    }

    public void onError(final HttpResponse<T> errorResponse) {
        if (cacheEntity != null) {
            // The network error is reported as a cache success, carrying the cached data plus the
            // error's raw call and response.
            final HttpResponse<T> cacheResponse = HttpResponse.success(true, cacheEntity.getData(), errorResponse.getRawCall(), errorResponse.getRawResponse());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onCacheSuccess(cacheResponse);
                    callback.onFinish();
                }
            });
            return;
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(errorResponse);
                    callback.onFinish();
                }
            });
        }
    }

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
