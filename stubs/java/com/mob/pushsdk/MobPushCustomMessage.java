// Stand-in for MobPush's com.mob.pushsdk.MobPushCustomMessage: a pass-through (custom) message.
package com.mob.pushsdk;

import java.io.Serializable;

/**
 * Carries no content or extras here, unlike MobPush's class.
 */
public class MobPushCustomMessage implements Serializable {
}
