// Stand-in for Google Play services (Cast device), which cannot run here.
package com.google.android.gms.cast;

/**
 * Only the position is kept; the Cast SDK's resume state and custom data are absent.
 */
public class MediaSeekOptions {
    private final long position;

    private MediaSeekOptions(long position) {
        this.position = position;
    }

    public long getPosition() {
        return position;
    }

    public static class Builder {
        private long position;

        public Builder setPosition(long positionMs) {
            position = positionMs;
            return this;
        }

        public MediaSeekOptions build() {
            return new MediaSeekOptions(position);
        }
    }
}
