// Stand-in for MobPush's com.mob.pushsdk.MobPushNotifyMessage: a notification with its extras,
// handed to the app in the extra "msg" of the activity that a tapped notification opens.
package com.mob.pushsdk;

import java.io.Serializable;
import java.util.HashMap;

/**
 * No title or content here, unlike MobPush's class.
 */
public class MobPushNotifyMessage implements Serializable {

    public HashMap<String, String> extrasMap = new HashMap<String, String>();

    public HashMap<String, String> getExtrasMap() {
        return extrasMap;
    }
}
