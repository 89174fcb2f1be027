/*
 * Adapts OkHttp's cookie hooks to a PersistentCookieStore: the cookies of each response go to the
 * store, and each request gets whatever the store returns for its URL.
 */
package unnamed;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp 的 CookieJar，cookie 存取交给 PersistentCookieStore
 */
public class StoreCookieJar implements CookieJar {

    public PersistentCookieStore cookieStore;

    public StoreCookieJar(PersistentCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookie(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookie(url);
    }
}
