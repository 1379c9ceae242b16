// Stand-in for the OneTrack analytics SDK (outside code): its settings and their builder.
package com.xiaomi.onetrack;

public class Configuration {
    public String appId;
    public OneTrack.Mode mode;

    public static class Builder {
        private final Configuration configuration = new Configuration();

        public Builder setAppId(String appId) {
            configuration.appId = appId;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            configuration.mode = mode;
            return this;
        }

        /**
         * This and the next two setters drop their argument; the SDK's builder records each.
         */
        public Builder setInternational(boolean international) {
            return this;
        }

        public Builder setExceptionCatcherEnable(boolean enable) {
            return this;
        }

        public Builder setUseCustomPrivacyPolicy(boolean use) {
            return this;
        }

        public Configuration build() {
            return configuration;
        }
    }
}
