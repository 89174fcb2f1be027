// Stand-in for the shuwen analytics SDK's settings com.shuwen.analytics.SHWAnalyticsConfig.
package com.shuwen.analytics;

public class SHWAnalyticsConfig {

    public String logServer;
    public boolean printLog;

    public static class Builder {

        private final SHWAnalyticsConfig config = new SHWAnalyticsConfig();

        public Builder logServer(String logServer) {
            config.logServer = logServer;
            return this;
        }

        public Builder printLog(boolean printLog) {
            config.printLog = printLog;
            return this;
        }

        public SHWAnalyticsConfig build() {
            return config;
        }
    }
}
