// Stand-in for the Pangle ad SDK, which no registry reached here serves: only the members that the app calls.
package com.bytedance.sdk.openadsdk;

/** The settings that TTAdSdk.init takes. */
public class TTAdConfig {
    private String appId;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
