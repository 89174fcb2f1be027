/*
 * Sets up process-wide services once, when the application starts: analytics, the Mob SDK with a
 * deep-link scene listener, push only when a stored switch is on, a shared OkHttp client, xUtils,
 * a data source check and placeholder bitmaps. The static instance is assigned in onCreate, so
 * getInstance returns null before then. The HTTP client gets persisted cookies, 60-second timeouts
 * and an SSL setup from SslSocketFactories, and is handed to the HttpClientManager singleton.
 * SceneListener maps the path of a restored link scene to an activity class from MobLinkUtil.
 */
package cn.belrerio.zslc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.belrerio.zslc.data.SystemPreferenceService;
import cn.belrerio.zslc.mob.MobLinkUtil;
import cn.belrerio.zslc.util.CommonUtil;
import cn.belrerio.zslc.util.UpdateUtil;

import com.mob.MobSDK;
import com.mob.moblink.MobLink;
import com.mob.moblink.RestoreSceneListener;
import com.mob.moblink.Scene;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.shuwen.analytics.SHWAnalytics;
import com.shuwen.analytics.SHWAnalyticsConfig;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.xutils.x;

import unnamed.HttpClientManager;
import unnamed.PersistentCookieStore;
import unnamed.SslSocketFactories;
import unnamed.StoreCookieJar;

public class ZslcApplication extends Application {

    public static  ZslcApplication instance;
    /**
     * These counters start at zero and are not changed in this class.
     */
    public static int startActivityAlive;
    public static int mainActivityAlive;
    public static int navActivityCount;

    public static ZslcApplication getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        SHWAnalytics.init(this, new SHWAnalyticsConfig.Builder()
                .logServer("dot.wts.xinwen.cn")
                .printLog(true)
                .build());
        // The instance is set only after analytics has been initialised, so anything run during
        // SHWAnalytics.init would still get null from getInstance.
        instance = this;
        CommonUtil.mContext = this.getApplicationContext();
        MobSDK.init(this);
        SceneListener sceneListener = new SceneListener();
        MobLink.setRestoreSceneListener(sceneListener);
        SystemPreferenceService service = new SystemPreferenceService(this);
        //服务端推送集成
        if(service.getSwitch()==1){
            MobPush.getRegistrationId(new MobPushCallback<String>() {
                @Override
                public void onCallback(String s) {

                }
            });

            MobPush.addPushReceiver(new MobPushReceiver() {
                @Override
                public void onCustomMessageReceive(Context context, MobPushCustomMessage mobPushCustomMessage) {

                }

                @Override
                public void onNotifyMessageReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {

                }

                @Override
                public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {

                }

                @Override
                public void onTagsCallback(Context context, String[] strings, int i, int i1) {

                }

                @Override
                public void onAliasCallback(Context context, String s, int i, int i1) {

                }
            });
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cookieJar(new StoreCookieJar(new PersistentCookieStore(this)));
        // 60 * 1000 ms is 60 seconds, and the same value is used for the read, write and connect
        // timeouts.
        builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        SslSocketFactories.SslConfig sslConfig = SslSocketFactories.create();
        builder.sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        httpClientManager.init(this);
        // The built client, with its cookie jar and SSL factory and trust manager, is passed to
        // HttpClientManager after init, and the manager's connection limit is set to 3.
        httpClientManager.setOkHttpClient(builder.build());
        httpClientManager.setMaxConnections(3);
        x.Ext.init(this);
        //设置是否开启日志输出
        x.Ext.setDebug(false);
        UpdateUtil updateUtil = new UpdateUtil(this);
        updateUtil.checkDataSource();
        Resources resources = getResources();
        // Each placeholder is decoded once at startup and handed to CommonUtil in the order news,
        // list loading, subscription, column, failure.
        Bitmap wait_news = BitmapFactory.decodeResource(resources, R.mipmap.load_news_img);
        Bitmap ui_load = BitmapFactory.decodeResource(resources, R.mipmap.listview_item_loading_img);
        Bitmap wait_subs = BitmapFactory.decodeResource(resources, R.mipmap.wait_260);
        Bitmap wait_column = BitmapFactory.decodeResource(resources, R.mipmap.wait_420);
        //图片加载失败处理图片
        Bitmap loadfailure = BitmapFactory.decodeResource(resources, R.mipmap.loadfailure);
        CommonUtil.setWaitBitmap(wait_news, ui_load, wait_subs, wait_column, loadfailure);
        //设置全局变量用户Session
        CommonUtil.setHoldSession(this);

    }

    public class SceneListener implements RestoreSceneListener {

        @Override
        public Class<? extends Activity> willRestoreScene(Scene scene) {
            // A path that is in the map returns its activity; any other path falls back to the
            // "/scene/web" entry, and if that key is missing too, get returns null.
            String pagerPath = scene.getPath();
            Map<String, Class<? extends Activity>> sceneActivityMap = MobLinkUtil.sceneActivityMap;
            if(sceneActivityMap.keySet().contains(pagerPath)){
                return sceneActivityMap.get(pagerPath);
            }
            return sceneActivityMap.get("/scene/web");
        }

        @Override
        public void completeRestore(Scene scene) {
        }

        @Override
        public void notFoundScene(Scene scene) {

        }

    }

}
