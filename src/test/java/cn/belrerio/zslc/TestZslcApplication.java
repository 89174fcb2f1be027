/*
 * Replaces the app's start for Robolectric runs. onCreate stops any server held in the shared
 * static field, starts a new one, stores its address as the app site, and only then calls the
 * parent's onCreate. afterTest cancels every call on the app's shared OkHttp dispatcher and waits
 * for them to stop.
 */
package cn.belrerio.zslc;

import cn.belrerio.zslc.data.SystemPreferenceService;

import java.lang.reflect.Method;

import newsserver.NewsServer;

import okhttp3.Dispatcher;

import org.robolectric.TestLifecycleApplication;

import unnamed.HttpClientManager;

/**
 * The application that tests and the README's run start (robolectric.properties): a fresh stub
 * news server on 127.0.0.1 for each run, the appSite setting pointed at it, then ZslcApplication's
 * own start. After each test its HTTP calls are ended, so that no late answer of one test is
 * handled in the next.
 */
public class TestZslcApplication extends ZslcApplication implements TestLifecycleApplication {

    public static NewsServer server;

    @Override
    public void onCreate() {
        // A server left by an earlier onCreate is stopped before the static field is overwritten.
        if (server != null) {
            server.stop();
        }
        // Port 0 lets the server take any free port, which is why the URL is built from
        // server.port().
        server = NewsServer.start(0);
        new SystemPreferenceService(this).setAppSite("http://127.0.0.1:" + server.port());
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /** Runs before Robolectric clears the main looper: what the ended calls post is dropped with it. */
    @Override
    public void afterTest(Method method) {
        Dispatcher dispatcher = HttpClientManager.getInstance().getOkHttpClient().dispatcher();
        dispatcher.cancelAll();
        // Polls every 10 ms, at most 500 times (about 5 seconds), until no call is running. If
        // calls are still running after that, the method returns anyway.
        for (int i = 0; i < 500 && dispatcher.runningCallsCount() > 0; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // afterTest cannot throw a checked exception, so an interrupt is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }
    }
}
