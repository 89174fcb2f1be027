package cn.belrerio.zslc;

import cn.belrerio.zslc.data.SystemPreferenceService;

import newsserver.NewsServer;

/**
 * The application that tests and the README's run start (robolectric.properties): a fresh stub
 * news server on 127.0.0.1 for each run, the appSite setting pointed at it, then ZslcApplication's
 * own start.
 */
public class TestZslcApplication extends ZslcApplication {

    public static NewsServer server;

    @Override
    public void onCreate() {
        if (server != null) {
            server.stop();
        }
        server = NewsServer.start(0);
        new SystemPreferenceService(this).setAppSite("http://127.0.0.1:" + server.port());
        super.onCreate();
    }
}
