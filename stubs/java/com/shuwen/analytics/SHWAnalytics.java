// Stand-in for the shuwen analytics SDK com.shuwen.analytics.SHWAnalytics: events are kept in
// memory (the list events) instead of being sent to the log server; printLog also logs them.
package com.shuwen.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SHWAnalytics {

    public static SHWAnalyticsConfig config;
    public static final ArrayList<Event> events = new ArrayList<Event>();

    public static void init(Context context, SHWAnalyticsConfig analyticsConfig) {
        config = analyticsConfig;
    }

    public static synchronized void recordEvent(String name, Map<String, String> params, boolean realTime) {
        Event event = new Event();
        event.name = name;
        event.params = new HashMap<String, String>(params);
        event.realTime = realTime;
        events.add(event);
        if (config != null && config.printLog) {
            Log.d("SHWAnalytics", name + " " + event.params);
        }
    }

    public static class Event {
        public String name;
        public HashMap<String, String> params;
        public boolean realTime;
    }
}
