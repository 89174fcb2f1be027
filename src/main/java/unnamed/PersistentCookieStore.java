/*
 * Keeps OkHttp cookies in memory and mirrors them into the private preferences file cookie_store,
 * one string per cookie, so they survive restarts. The constructor rebuilds the memory map from
 * storage, saveCookie writes to both at once, and loadCookie picks out what matches a url.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie 保存在 SharedPreferences 里，会话 cookie 也保存，重启后登录仍在
 */
public class PersistentCookieStore {

    public SharedPreferences prefs;
    /** key 为 domain;path;name */
    public LinkedHashMap<String, Cookie> cookies = new LinkedHashMap<String, Cookie>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("cookie_store", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // The domain is the key text before the first ';'; it rebuilds a url so Cookie.parse
            // accepts the stored cookie string, and entries that do not parse are skipped.
            String domain = entry.getKey().substring(0, entry.getKey().indexOf(';'));
            Cookie cookie = Cookie.parse(HttpUrl.parse("http://" + domain + "/"), String.valueOf(entry.getValue()));
            if (cookie != null) cookies.put(entry.getKey(), cookie);
        }
    }

    /** 过期的 cookie（服务器删除的）从存储中移除 */
    public synchronized void saveCookie(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : list) {
            String key = cookie.domain() + ";" + cookie.path() + ";" + cookie.name();
            // An expiry already past, as a server sends when it deletes a cookie, removes the key
            // from memory and storage instead of storing it.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                cookies.remove(key);
                editor.remove(key);
            } else {
                // A cookie with the same domain, path and name replaces the earlier one.
                cookies.put(key, cookie);
                editor.putString(key, cookie.toString());
            }
        }
        // apply writes in the background; the memory map is already current.
        editor.apply();
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> list = new ArrayList<Cookie>();
        for (Cookie cookie : cookies.values()) {
            // Expired cookies are never returned here, though getAllCookie still lists those held
            // in memory.
            if (cookie.matches(url) && cookie.expiresAt() >= System.currentTimeMillis()) list.add(cookie);
        }
        return list;
    }

    public synchronized List<Cookie> getAllCookie() {
        return new ArrayList<Cookie>(cookies.values());
    }

    public synchronized void removeAllCookie() {
        cookies.clear();
        prefs.edit().clear().apply();
    }
}
