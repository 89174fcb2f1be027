// Stand-in for MobPush (com.mob.pushsdk.MobPush): keeps this device's registration id (made on
// the first request, kept for the process), the app's receivers and whether push is stopped.
package com.mob.pushsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.UUID;

public class MobPush {

    public static String registrationId;
    public static final ArrayList<MobPushReceiver> receivers = new ArrayList<MobPushReceiver>();
    public static boolean stopped;

    /** Answers on the main thread. */
    public static void getRegistrationId(final MobPushCallback<String> callback) {
        if (registrationId == null) {
            // Made on the device here, whereas MobPush gets the registration id from its push
            // service.
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(registrationId);
            }
        });
    }

    public static void addPushReceiver(MobPushReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void stopPush() {
        stopped = true;
    }

    public static void restartPush() {
        stopped = false;
    }

    public static boolean isPushStopped() {
        return stopped;
    }
}
