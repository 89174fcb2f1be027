// Stand-in for Mob's SMS verification SDK cn.smssdk.SMSSDK: its event and result codes and the
// registered event handlers (the register page registers its callback here).
package cn.smssdk;

import java.util.ArrayList;

public class SMSSDK {

    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;

    public static final ArrayList<EventHandler> handlers = new ArrayList<EventHandler>();

    public static synchronized void registerEventHandler(EventHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static synchronized void unregisterAllEventHandler() {
        handlers.clear();
    }
}
