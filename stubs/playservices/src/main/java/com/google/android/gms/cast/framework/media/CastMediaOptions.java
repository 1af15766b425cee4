// Stand-in for Google Play services (Cast device), which cannot run here.
package com.google.android.gms.cast.framework.media;

public class CastMediaOptions {
    private NotificationOptions notificationOptions;
    private String expandedControllerActivityClassName;

    private CastMediaOptions() {}

    public NotificationOptions getNotificationOptions() {
        return notificationOptions;
    }

    /** Opened when the mini controller is clicked. */
    public String getExpandedControllerActivityClassName() {
        return expandedControllerActivityClassName;
    }

    public static class Builder {
        private final CastMediaOptions options = new CastMediaOptions();

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            options.notificationOptions = notificationOptions;
            return this;
        }

        public Builder setExpandedControllerActivityClassName(String className) {
            options.expandedControllerActivityClassName = className;
            return this;
        }

        /**
         * Returns the builder's one shared instance, unlike Play services, which builds a new
         * object, so setters called after build() change options already built.
         */
        public CastMediaOptions build() {
            return options;
        }
    }
}
