// Stand-in for Google Play services (Cast device), which cannot run here.
package com.google.android.gms.cast;

public class MediaQueueItem {
    /** As the insert-before id: append to the end of the queue. */
    public static final int INVALID_ITEM_ID = 0;

    private final MediaInfo media;
    private boolean autoplay = true;

    private MediaQueueItem(MediaInfo media) {
        this.media = media;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public boolean getAutoplay() {
        return autoplay;
    }

    public static class Builder {
        private final MediaQueueItem item;

        public Builder(MediaInfo media) {
            item = new MediaQueueItem(media);
        }

        /** The stand-in device plays one item at a time, so there is nothing to preload. */
        public Builder setPreloadTime(double preloadTimeSec) {
            return this;
        }

        public Builder setAutoplay(boolean autoplay) {
            item.autoplay = autoplay;
            return this;
        }

        public MediaQueueItem build() {
            return item;
        }
    }
}
