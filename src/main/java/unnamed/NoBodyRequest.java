/*
 * Builds requests without a body: the params are folded into url, and only the headers go on the
 * builder.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 没有请求体的请求，参数拼在 url 上
 */
public abstract class NoBodyRequest<T, R extends NoBodyRequest> extends HttpRequest<T, R> {

    public NoBodyRequest(String url) {
        super(url);
    }

    @Override
    public RequestBody generateRequestBody() {
        return null;
    }

    public Request.Builder generateRequestBuilder(RequestBody requestBody) {
        // Rebuilt from baseUrl each time, so calling this twice does not add the params twice; the
        // builder itself gets no url, so callers set it from url.
        url = RequestUtils.createUrlFromParams(baseUrl, params.urlParamsMap);
        Request.Builder builder = new Request.Builder();
        RequestUtils.addHeaders(builder, headers);
        return builder;
    }
}
