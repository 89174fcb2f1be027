/*
 * HttpCallback specialised to String, reading the whole response body as text during conversion.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 响应体转为字符串
 */
public abstract class StringCallback extends HttpCallback<String> {
    @Override
    public String convertResponse(Response response) throws IOException {
        ResponseBody body = response.body();
        // A response with no body yields null, not an empty string.
        if (body == null) return null;
        return body.string();
    }
}
