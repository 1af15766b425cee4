// Stand-in for Google Play services (Cast device), which cannot run here.
package com.google.android.gms.cast;

/**
 * Only autoplay, start position and active tracks are kept; the Cast SDK's playback rate,
 * credentials and custom data are absent.
 */
public class MediaLoadOptions {
    private boolean autoplay = true;
    private long playPosition;
    private long[] activeTrackIds = new long[0];

    private MediaLoadOptions() {}

    public boolean getAutoplay() {
        return autoplay;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public long[] getActiveTrackIds() {
        return activeTrackIds;
    }

    public static class Builder {
        private final MediaLoadOptions options = new MediaLoadOptions();

        public Builder setAutoplay(boolean autoplay) {
            options.autoplay = autoplay;
            return this;
        }

        public Builder setPlayPosition(long playPositionMs) {
            options.playPosition = playPositionMs;
            return this;
        }

        public Builder setActiveTrackIds(long[] activeTrackIds) {
            options.activeTrackIds = activeTrackIds.clone();
            return this;
        }

        public MediaLoadOptions build() {
            return options;
        }
    }
}
