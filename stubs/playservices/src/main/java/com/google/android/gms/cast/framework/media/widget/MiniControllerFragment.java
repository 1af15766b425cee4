// Stand-in for Google Play services (Cast device), which cannot run here.
package com.google.android.gms.cast.framework.media.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * A bar shown while the connected device has media: the title, then three buttons with the ids
 * button_0, button_1 and button_2 from the app's resources (where declared). button_1 toggles
 * playback; the app fills in the other two. A click on the bar opens the expanded controller
 * named in the CastMediaOptions.
 */
public class MiniControllerFragment extends Fragment {
    private final SessionListener sessionListener = new SessionListener();
    private final RemoteMediaClient.Callback statusCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            update();
        }
    };
    private CastContext castContext;
    private RemoteMediaClient client;
    private View bar;
    private TextView title;
    private ImageView playPause;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        int buttonSize = (int) (48 * density);
        // The bar is built in code from only a title and three buttons; the Cast framework's mini
        // controller also shows an image and a progress bar, which this stub does not draw.
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding((int) (16 * density), 0, 0, 0);
        title = new TextView(requireContext());
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView[] buttons = new ImageView[3];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new ImageView(requireContext());
            int id = getResources().getIdentifier("button_" + i, "id", requireContext().getPackageName());
            if (id != 0) {
                buttons[i].setId(id);
            }
            buttons[i].setScaleType(ImageView.ScaleType.CENTER);
            layout.addView(buttons[i], new LinearLayout.LayoutParams(buttonSize, buttonSize));
        }
        playPause = buttons[1];
        // The middle slot always toggles playback here, whereas the Cast framework lets the app's
        // layout attributes choose the control for each slot.
        playPause.setOnClickListener(v -> {
            if (client != null) {
                client.togglePlayback();
            }
        });
        layout.setOnClickListener(v -> openExpandedController());
        bar = layout;
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        castContext = CastContext.getSharedInstance(requireContext());
        castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
        attach(castContext.getSessionManager().getCurrentCastSession());
    }

    @Override
    public void onStop() {
        castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
        attach(null);
        super.onStop();
    }

    private void attach(CastSession session) {
        if (client != null) {
            client.unregisterCallback(statusCallback);
        }
        client = session == null ? null : session.getRemoteMediaClient();
        if (client != null) {
            client.registerCallback(statusCallback);
        }
        update();
    }

    private void update() {
        if (bar == null) {
            return;
        }
        boolean hasMedia = client != null && client.getMediaInfo() != null;
        bar.setVisibility(hasMedia ? View.VISIBLE : View.GONE);
        if (hasMedia) {
            MediaMetadata metadata = client.getMediaInfo().getMetadata();
            title.setText(metadata == null ? null : metadata.getString(MediaMetadata.KEY_TITLE));
            playPause.setImageResource(client.isPlaying()
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    private void openExpandedController() {
        CastMediaOptions options = castContext == null ? null : castContext.getCastOptions().getCastMediaOptions();
        if (options != null && options.getExpandedControllerActivityClassName() != null) {
            startActivity(new Intent().setClassName(requireContext(), options.getExpandedControllerActivityClassName()));
        }
    }

    private final class SessionListener implements SessionManagerListener<CastSession> {
        @Override
        public void onSessionStarting(CastSession session) {}

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            attach(session);
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {}

        @Override
        public void onSessionEnding(CastSession session) {}

        @Override
        public void onSessionEnded(CastSession session, int error) {
            attach(null);
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {}

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {}

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {}

        @Override
        public void onSessionSuspended(CastSession session, int reason) {}
    }
}
