/*
 * Runs HttpRequest against a local HttpServer whose /echo handler sends back, as JSON, the method,
 * raw query, Content-Type and body it received. setUp starts the server on a free port and
 * installs a client on HttpClientManager, built like the app's. The request runs off the main
 * thread and its callbacks reach the main looper. Under Robolectric that looper has to be idled by
 * hand, which Recorder.await does until "finish" arrives. Recorder marks any callback that ran off
 * the main looper, so the assertion on the event list also checks threading.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import cn.belrerio.zslc.callback.JSONObjectCallback;
import okhttp3.OkHttpClient;

/** Requests against a local server: callbacks on the main looper, query and form bodies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {

    HttpServer server;
    String site;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, and site is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes what arrived: method, query, content type and body text.
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                byte[] buf = new byte[4096];
                // Reads the request body to the end in 4 KB chunks before answering.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                try {
                    JSONObject json = new JSONObject();
                    json.put("method", exchange.getRequestMethod());
                    json.put("query", exchange.getRequestURI().getRawQuery());
                    json.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
                    json.put("body", body.toString("UTF-8"));
                    reply(exchange, 200, json.toString());
                } catch (Exception e) {
                    // Any failure while building the JSON gives a 500 with an empty body instead
                    // of a hung exchange.
                    reply(exchange, 500, "");
                }
            }
        });
        server.start();
        site = "http://127.0.0.1:" + server.getAddress().getPort();
        // The client is set on the shared manager, so it outlasts each test; every setUp replaces
        // it.
        HttpClientManager.getInstance().setOkHttpClient(buildClient());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        // The length is the UTF-8 byte count, not the character count: the echoed Chinese text
        // takes three bytes per character.
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Built as ZslcApplication builds it: persistent cookies and the SSL pair. */
    static OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cookieJar(new StoreCookieJar(new PersistentCookieStore(RuntimeEnvironment.getApplication())));
        SslSocketFactories.SslConfig ssl = SslSocketFactories.create();
        builder.sslSocketFactory(ssl.socketFactory, ssl.trustManager);
        return builder.build();
    }

    /** Records each callback, and whether it ran on the main looper. */
    static class Recorder<T> {
        List<String> events = new ArrayList<String>();
        HttpResponse<T> response;

        void add(String event, HttpResponse<T> r) {
            // An event from another thread is recorded with " off main", so a threading change
            // makes the list comparison fail.
            events.add(Looper.myLooper() == Looper.getMainLooper() ? event : event + " off main");
            // Only non-null responses are kept, so the start and finish events do not clear the
            // response saved from success or error.
            if (r != null) response = r;
        }

        /** Idles the paused main looper until onFinish arrives from the background call. */
        void await() throws InterruptedException {
            // Waits at most 1000 rounds of 10 ms, about ten seconds, and then returns even without
            // "finish", leaving the assertions to fail.
            for (int i = 0; i < 1000 && !events.contains("finish"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    static JSONObjectCallback json(final Recorder<JSONObject> rec) {
        return new JSONObjectCallback() {
            public void onStart(HttpRequest<JSONObject, ? extends HttpRequest> request) { rec.add("start", null); }
            public void onSuccess(HttpResponse<JSONObject> response) { rec.add("success", response); }
            // The base onError runs first, then the event is recorded.
            public void onError(HttpResponse<JSONObject> response) { super.onError(response); rec.add("error", response); }
            public void onFinish() { rec.add("finish", null); }
        };
    }

    @Test
    public void getSendsParamsAndDeliversJsonOnMainLooper() throws Exception {
        Recorder<JSONObject> rec = new Recorder<JSONObject>();
        HttpRequest.<JSONObject>get(site + "/echo?page=0").params("n_id", "7", new boolean[0])
                .params("f_kind", 4, new boolean[0]).addParam("q", "新闻").execute(json(rec));
        rec.await();
        assertEquals("[start, success, finish]", rec.events.toString());
        JSONObject echo = rec.response.body();
        assertEquals("GET", echo.getString("method"));
        // The URL's own query comes first, then the params in call order. The int 4 is sent as
        // "4", and the Chinese value is percent-encoded in UTF-8.
        assertEquals("page=0&n_id=7&f_kind=4&q=%E6%96%B0%E9%97%BB", echo.getString("query"));
    }

    @Test
    public void formPostDeliversTextToStringCallback() throws Exception {
        final Recorder<String> rec = new Recorder<String>();
        HttpRequest.<String>post(site + "/echo").addParam("comment.cm_content", "好评")
                .params("comment.cm_pid", 12, new boolean[0]).execute(new StringCallback() {
            public void onSuccess(HttpResponse<String> response) { rec.add("success", response); }
            public void onFinish() { rec.add("finish", null); }
        });
        rec.await();
        assertEquals("[success, finish]", rec.events.toString());
        JSONObject echo = new JSONObject(rec.response.body());
        assertEquals("POST", echo.getString("method"));
        assertTrue(echo.getString("type").startsWith("application/x-www-form-urlencoded"));
        // The params are form-encoded into the body in call order, with the dot in each name left
        // unescaped.
        assertEquals("comment.cm_content=%E5%A5%BD%E8%AF%84&comment.cm_pid=12", echo.getString("body"));
    }
}
