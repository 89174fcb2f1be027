/*
 * Builds a GET OkHttp request by taking generateRequestBuilder's builder and setting method GET,
 * the stored url and tag.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * get请求
 */
public class GetRequestBuilder<T> extends NoBodyRequest<T,GetRequestBuilder<T>>{

    public GetRequestBuilder(String url){
        super(url);
    }

    @Override
    public Request generateRequest(RequestBody requestBody) {
        return generateRequestBuilder(requestBody).get().url(url).tag(tag).build();
    }
}
