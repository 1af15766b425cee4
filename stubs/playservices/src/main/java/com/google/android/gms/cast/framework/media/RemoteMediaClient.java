// Stand-in for Google Play services (Cast device), which cannot run here.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * The device's player. Commands change its state at once and call the callbacks on the calling
 * thread; a load reports BUFFERING, then PLAYING (autoplay) or PAUSED. While PLAYING, the position
 * follows SystemClock.uptimeMillis (so Robolectric's clock drives it), progress listeners are
 * called every period through the main looper, and at the stream's end the state becomes IDLE
 * with IDLE_REASON_FINISHED.
 */
public class RemoteMediaClient {
    public abstract static class Callback {
        public void onStatusUpdated() {}
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    private final CastSession session;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new ArrayList<>();
    private final Map<ProgressListener, ProgressTick> progressTicks = new LinkedHashMap<>();
    private final Runnable finishTick = this::finish;

    private MediaInfo mediaInfo;
    private long[] activeTrackIds = new long[0];
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    private long durationMs = MediaInfo.UNKNOWN_DURATION;
    /** The position at {@link #positionAtMs}, in uptime ms. */
    private long positionMs;
    private long positionAtMs;

    public RemoteMediaClient(CastSession session) {
        this.session = session;
    }

    public void load(MediaInfo mediaInfo, MediaLoadOptions options) {
        start(mediaInfo, options.getAutoplay(), options.getPlayPosition(), options.getActiveTrackIds());
    }

    /** Plays the item in place of the current media; a one-item device keeps no queue. */
    public void queueInsertAndPlayItem(MediaQueueItem item, int insertBeforeItemId, long playPosition,
            JSONObject customData) {
        start(item.getMedia(), item.getAutoplay(), playPosition, activeTrackIds);
    }

    private void start(MediaInfo media, boolean autoplay, long position, long[] trackIds) {
        mediaInfo = media;
        activeTrackIds = trackIds.clone();
        durationMs = media.getStreamDuration();
        idleReason = MediaStatus.IDLE_REASON_NONE;
        setState(MediaStatus.PLAYER_STATE_BUFFERING, clamp(position));
        setState(autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, positionMs);
    }

    public void play() {
        if (playerState == MediaStatus.PLAYER_STATE_PAUSED) {
            setState(MediaStatus.PLAYER_STATE_PLAYING, getApproximateStreamPosition());
        }
    }

    public void pause() {
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            setState(MediaStatus.PLAYER_STATE_PAUSED, getApproximateStreamPosition());
        }
    }

    public void togglePlayback() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    /** Ignored while IDLE (no media, or finished), as a receiver ignores it without a media session. */
    public void seek(MediaSeekOptions options) {
        if (playerState != MediaStatus.PLAYER_STATE_IDLE) {
            setState(playerState, clamp(options.getPosition()));
        }
    }

    public void setActiveMediaTracks(long[] trackIds) {
        activeTrackIds = trackIds.clone();
        notifyStatus();
    }

    /**
     * Stand-in control: the length of the loaded stream, which a receiver reads from the media
     * itself. The app sends none, so a test that needs the end of the stream sets it after the load.
     */
    public void setStreamDuration(long durationMs) {
        this.durationMs = durationMs;
        if (isPlaying()) {
            setState(playerState, getApproximateStreamPosition());
        }
    }

    public long getApproximateStreamPosition() {
        if (!isPlaying()) {
            return positionMs;
        }
        long position = positionMs + SystemClock.uptimeMillis() - positionAtMs;
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    /** In ms; UNKNOWN_DURATION until known. */
    public long getStreamDuration() {
        return durationMs;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /** Null while no media is loaded. */
    public MediaStatus getMediaStatus() {
        return mediaInfo == null ? null : new MediaStatus(activeTrackIds);
    }

    public int getPlayerState() {
        return playerState;
    }

    public int getIdleReason() {
        return idleReason;
    }

    public boolean isPlaying() {
        return playerState == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public boolean isPaused() {
        return playerState == MediaStatus.PLAYER_STATE_PAUSED;
    }

    public boolean isBuffering() {
        return playerState == MediaStatus.PLAYER_STATE_BUFFERING;
    }

    public void registerCallback(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void addProgressListener(ProgressListener listener, long periodMs) {
        removeProgressListener(listener);
        ProgressTick tick = new ProgressTick(listener, periodMs);
        progressTicks.put(listener, tick);
        if (isPlaying()) {
            handler.postDelayed(tick, periodMs);
        }
    }

    public void removeProgressListener(ProgressListener listener) {
        ProgressTick tick = progressTicks.remove(listener);
        if (tick != null) {
            handler.removeCallbacks(tick);
        }
    }

    /** Sets the state and position, restarts or stops the clock-driven ticks, and notifies. */
    private void setState(int state, long position) {
        playerState = state;
        positionMs = position;
        positionAtMs = SystemClock.uptimeMillis();
        handler.removeCallbacksAndMessages(null);
        if (isPlaying()) {
            for (ProgressTick tick : progressTicks.values()) {
                handler.postDelayed(tick, tick.periodMs);
            }
            if (durationMs > 0) {
                handler.postDelayed(finishTick, Math.max(0, durationMs - positionMs));
            }
        }
        notifyStatus();
    }

    /** Reports the end to the progress listeners, then goes IDLE with IDLE_REASON_FINISHED. */
    private void finish() {
        if (session.isConnected() && isPlaying()) {
            for (ProgressListener listener : new ArrayList<>(progressTicks.keySet())) {
                listener.onProgressUpdated(durationMs, durationMs);
            }
            idleReason = MediaStatus.IDLE_REASON_FINISHED;
            setState(MediaStatus.PLAYER_STATE_IDLE, durationMs);
        }
    }

    private long clamp(long position) {
        long atLeastZero = Math.max(0, position);
        return durationMs > 0 ? Math.min(atLeastZero, durationMs) : atLeastZero;
    }

    private void notifyStatus() {
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onStatusUpdated();
        }
    }

    /** Reports the position every period while playing on a connected session. */
    private final class ProgressTick implements Runnable {
        final ProgressListener listener;
        final long periodMs;

        ProgressTick(ProgressListener listener, long periodMs) {
            this.listener = listener;
            this.periodMs = periodMs;
        }

        @Override
        public void run() {
            if (isPlaying() && session.isConnected()) {
                listener.onProgressUpdated(getApproximateStreamPosition(), durationMs);
                handler.postDelayed(this, periodMs);
            }
        }
    }
}
