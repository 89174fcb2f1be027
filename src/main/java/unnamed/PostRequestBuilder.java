/*
 * Makes the final POST request: the same body goes to createRequestBuilder and to post, then the
 * current url and tag are set.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * post请求：表单，有文件时为 multipart
 */
public class PostRequestBuilder<T> extends BodyRequest<T, PostRequestBuilder<T>> {

    public PostRequestBuilder(String url) {
        super(url);
    }

    @Override
    public Request generateRequest(RequestBody requestBody) {
        return createRequestBuilder(requestBody).post(requestBody).url(url).tag(tag).build();
    }
}
