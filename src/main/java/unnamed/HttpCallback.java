/*
 * Gives RequestCallback empty start, cache and finish hooks, and an error hook that logs the
 * throwable the response carries.
 */
package unnamed;

/**
 * 回调的默认实现，子类实现 onSuccess 和 convertResponse
 */
public abstract class HttpCallback<T> implements RequestCallback<T> {

    @Override
    public void onStart(HttpRequest<T, ? extends HttpRequest> request) {
    }

    @Override
    public void onCacheSuccess(HttpResponse<T> response) {
    }

    @Override
    public void onError(HttpResponse<T> response) {
        // An error response without a throwable logs nothing.
        if (response.throwable != null) ErrorLogger.log(response.throwable);
    }

    @Override
    public void onFinish() {
    }
}
