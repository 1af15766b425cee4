// Stand-in for Google Play services (Cast device), which cannot run here.
package com.google.android.gms.cast;

/** Player states and idle reasons, and a snapshot of the device's active tracks. */
public class MediaStatus {
    public static final int PLAYER_STATE_UNKNOWN = 0;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;

    public static final int IDLE_REASON_NONE = 0;
    public static final int IDLE_REASON_FINISHED = 1;

    private final long[] activeTrackIds;

    public MediaStatus(long[] activeTrackIds) {
        this.activeTrackIds = activeTrackIds.clone();
    }

    public long[] getActiveTrackIds() {
        return activeTrackIds;
    }
}
