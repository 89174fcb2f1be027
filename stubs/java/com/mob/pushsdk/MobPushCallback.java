// Stand-in for MobPush's com.mob.pushsdk.MobPushCallback: the answer to a push SDK request.
package com.mob.pushsdk;

public interface MobPushCallback<T> {

    void onCallback(T data);
}
