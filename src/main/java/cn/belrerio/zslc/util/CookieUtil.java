package cn.belrerio.zslc.util;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.HashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import unnamed.HttpClientManager;
import unnamed.PersistentCookieStore;
import unnamed.StoreCookieJar;

/**
 * Login state from the cookies the site sets on the app's HTTP client (its PersistentCookieStore):
 * logged in while a customerName cookie for the site exists.
 */
public class CookieUtil {

    /** The HTTP client's cookie store; before the client is set up, the stored cookies. */
    public static PersistentCookieStore getCookieStore() {
        OkHttpClient client = HttpClientManager.getInstance().getOkHttpClient();
        if (client != null) {
            CookieJar jar = client.cookieJar();
            if (jar instanceof StoreCookieJar) {
                return ((StoreCookieJar) jar).cookieStore;
            }
        }
        return new PersistentCookieStore(CommonUtil.mContext);
    }

    public static boolean hasLogin() {
        return !CommonUtil.isEmpty(cookieToMap(CommonUtil.getSite()).get("customerName"));
    }

    /** Name to value of the live cookies for the url's host, whatever their path. */
    public static HashMap<String, String> cookieToMap(String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return map;
        }
        long now = System.currentTimeMillis();
        for (Cookie cookie : getCookieStore().getAllCookie()) {
            if (cookie.expiresAt() >= now && cookie.matches(httpUrl.newBuilder().encodedPath(cookie.path()).build())) {
                map.put(cookie.name(), cookie.value());
            }
        }
        return map;
    }

    /** Drops the login: the HTTP client's cookies and the web views' cookies. */
    public static void logout() {
        getCookieStore().removeAllCookie();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /** Copies the HTTP client's cookies for the site into the web views' CookieManager. */
    public static void synchronousWebCookies(Context context) {
        String site = CommonUtil.getSite();
        HttpUrl siteUrl = HttpUrl.parse(site);
        if (siteUrl == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        long now = System.currentTimeMillis();
        for (Cookie cookie : getCookieStore().getAllCookie()) {
            if (cookie.expiresAt() >= now && cookie.matches(siteUrl.newBuilder().encodedPath(cookie.path()).build())) {
                cookieManager.setCookie(site, cookie.toString());
            }
        }
        cookieManager.flush();
    }
}
