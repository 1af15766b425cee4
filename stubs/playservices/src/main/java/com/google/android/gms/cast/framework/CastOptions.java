// Stand-in for Google Play services (Cast device), which cannot run here.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.CastMediaOptions;

/**
 * Holds only the four options set below, and unset ones stay null or false. The Cast SDK's builder
 * also keeps launch options, supported namespaces and session-resume settings.
 */
public class CastOptions {
    private String receiverApplicationId;
    private boolean enableReconnectionService;
    private boolean stopReceiverApplicationWhenEndingSession;
    private CastMediaOptions castMediaOptions;

    private CastOptions() {}

    public String getReceiverApplicationId() {
        return receiverApplicationId;
    }

    public boolean getEnableReconnectionService() {
        return enableReconnectionService;
    }

    public boolean getStopReceiverApplicationWhenEndingSession() {
        return stopReceiverApplicationWhenEndingSession;
    }

    public CastMediaOptions getCastMediaOptions() {
        return castMediaOptions;
    }

    public static class Builder {
        private final CastOptions options = new CastOptions();

        public Builder setReceiverApplicationId(String receiverApplicationId) {
            options.receiverApplicationId = receiverApplicationId;
            return this;
        }

        public Builder setEnableReconnectionService(boolean enabled) {
            options.enableReconnectionService = enabled;
            return this;
        }

        public Builder setStopReceiverApplicationWhenEndingSession(boolean stop) {
            options.stopReceiverApplicationWhenEndingSession = stop;
            return this;
        }

        public Builder setCastMediaOptions(CastMediaOptions castMediaOptions) {
            options.castMediaOptions = castMediaOptions;
            return this;
        }

        public CastOptions build() {
            return options;
        }
    }
}
