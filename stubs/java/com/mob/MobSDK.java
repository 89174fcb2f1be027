// Stand-in for the Mob SDK core (com.mob.MobSDK): keeps the context given to init and the
// privacy-policy answer.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static Context context;
    /** null until the user has answered the privacy policy. */
    public static Boolean policyGranted;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
