package unnamed;

/**
 * 回调的默认实现，子类实现 onSuccess 和 convertResponse
 */
public abstract class HttpCallback<T> implements Callback2<T> {

    @Override
    public void onStart(HttpRequest<T, ? extends HttpRequest> request) {
    }

    @Override
    public void onCacheSuccess(Response2<T> response) {
    }

    @Override
    public void onError(Response2<T> response) {
        if (response.throwable != null) ErrorLogger.log(response.throwable);
    }

    @Override
    public void onFinish() {
    }
}
