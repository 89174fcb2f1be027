// Stand-in for MobLink (com.mob.moblink.MobLink), which opens app pages from web links.
// A link reaches the app as an ACTION_VIEW intent whose data is mlink://<any host><scene path>
// ?<params>, e.g. mlink://zslc/scene/news?id=42, given to any of the app's activities. The
// listener picks the activity class for the Scene (path, params); that activity is started with
// the scene in the extra "moblink_scene" and, if it is SceneRestorable, gets onReturnSceneData
// while it is being created (before the rest of its onCreate runs), then completeRestore.
package com.mob.moblink;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mob.MobSDK;

import java.util.HashMap;

public class MobLink {

    public static final String EXTRA_SCENE = "moblink_scene";

    public static RestoreSceneListener listener;
    // The application watched (one per process; a new one under each test).
    private static Application watched;

    public static void setRestoreSceneListener(RestoreSceneListener restoreSceneListener) {
        listener = restoreSceneListener;
        if (watched != MobSDK.context && MobSDK.context instanceof Application) {
            watched = (Application) MobSDK.context;
            watched.registerActivityLifecycleCallbacks(new Watcher());
        }
    }

    /** Scene of a link intent, or null when the intent carries no MobLink link. */
    static Scene sceneOf(Intent intent) {
        Uri uri = intent.getData();
        if (!Intent.ACTION_VIEW.equals(intent.getAction()) || uri == null || !"mlink".equals(uri.getScheme())) {
            return null;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return new Scene(uri.getPath(), params);
    }

    static class Watcher implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Intent intent = activity.getIntent();
            if (savedInstanceState != null || intent == null || listener == null) {
                return;
            }
            Object extra = intent.getSerializableExtra(EXTRA_SCENE);
            if (extra instanceof Scene && activity instanceof SceneRestorable) {
                intent.removeExtra(EXTRA_SCENE);
                ((SceneRestorable) activity).onReturnSceneData((Scene) extra);
                listener.completeRestore((Scene) extra);
                return;
            }
            Scene scene = sceneOf(intent);
            if (scene == null) {
                return;
            }
            // The link is taken once.
            intent.setData(null);
            Class<? extends Activity> target = listener.willRestoreScene(scene);
            if (target == null) {
                listener.notFoundScene(scene);
                return;
            }
            Intent open = new Intent(activity, target);
            open.putExtra(EXTRA_SCENE, scene);
            activity.startActivity(open);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
