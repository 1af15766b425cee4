// Stand-in for Google Play services (Cast device), which cannot run here.
package com.google.android.gms.cast.framework.media;

/** Kept as configured; the stand-in posts no media notification. */
public class NotificationOptions {
    private String targetActivityClassName;
    private long skipStepMs;

    private NotificationOptions() {}

    public String getTargetActivityClassName() {
        return targetActivityClassName;
    }

    public long getSkipStepDurationInMs() {
        return skipStepMs;
    }

    public static class Builder {
        private final NotificationOptions options = new NotificationOptions();

        public Builder setTargetActivityClassName(String className) {
            options.targetActivityClassName = className;
            return this;
        }

        public Builder setSkipStepMs(long skipStepMs) {
            options.skipStepMs = skipStepMs;
            return this;
        }

        public NotificationOptions build() {
            return options;
        }
    }
}
