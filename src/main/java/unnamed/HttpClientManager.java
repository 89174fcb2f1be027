/*
 * Keeps one process-wide holder for the app context and for the OkHttpClient that
 * HttpRequest.getRawCall uses. setOkHttpClient must run before any request or dispatcher call.
 */
package unnamed;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * 持有全局的 OkHttpClient
 */
public class HttpClientManager {

    public static HttpClientManager instance = new HttpClientManager();

    public Context context;
    public OkHttpClient okHttpClient;

    public static HttpClientManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Only the application context is kept, so this static holder keeps no activity
        // referenced.
        this.context = context.getApplicationContext();
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** 同时进行的请求数 */
    public void setMaxConnections(int max) {
        // Changes the dispatcher of the held client, so it affects every request made through that
        // client.
        okHttpClient.dispatcher().setMaxRequests(max);
    }

    /** 取消排队中和进行中的所有请求 */
    public void cancelAll() {
        okHttpClient.dispatcher().cancelAll();
    }
}
