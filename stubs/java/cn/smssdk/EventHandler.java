// Stand-in for the SMS SDK's cn.smssdk.EventHandler: told when a verification step ends.
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
