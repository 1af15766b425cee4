/*
 * Shows the current video's course image and title with a start button before playback, and tells
 * the host activity when start is tapped. The host must implement OnEventListener; onAttach checks
 * this and onDetach clears the reference. onCreateView starts a performance trace, and tapping
 * start stops it, so the trace times view creation to play. onActivityCreated reads the
 * activity-scoped VideoActivityViewModel to build the title and image address, then wires up the
 * views.
 */
package com.elnenex.ittraining.tablet.vlp.videocontainer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.vlp.VideoActivityViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.squareup.picasso.Picasso

/**
 * VideoStartFragment displays course picture and title of video before playing it
 */
class VideoStartFragment : Fragment() {

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private var eventListener: OnEventListener? = null
    /**
     * A new trace is created each time the view is created.
     */
    private var playClickTrace: Trace? = null

    interface OnEventListener {
        fun onVideoStart()
    }

    companion object {
        private const val FIREBASE_PERF_KEY_TIME_TO_CLICK_PLAY = "time_to_click_play"

        fun newInstance(): VideoStartFragment {
            val args = Bundle()

            val fragment = VideoStartFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // If the host does not implement the interface, the cast fails; the exception is
            // recorded to Crashlytics and rethrown with a clearer message.
            eventListener = context as OnEventListener
        } catch (e: ClassCastException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw ClassCastException(context.toString() + " must implement OnEventListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_video_start, container, false)
        playClickTrace = FirebasePerformance.getInstance().newTrace(FIREBASE_PERF_KEY_TIME_TO_CLICK_PLAY)
        playClickTrace?.start()

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val videoActivityViewModel = activity?.let {
            // Scoped to the activity, so this reads the same currentVideo, playlistId and
            // currentCollection state that the activity holds.
            ViewModelProvider(it).get(VideoActivityViewModel::class.java)
        } ?: throw Exception("Must have VideoActivity")

        // For example, with no playlistId, sequence 3 and title "Intro" are filled into
        // format_video_title; for a playlist video the raw title "Intro" is used.
        val title = if (videoActivityViewModel.playlistId == null) {
            //NOTE: if it hasn't a playlist ID then it is a regular video and we need a title with format
            val formatTitle = getString(R.string.format_video_title)
            String.format(formatTitle, videoActivityViewModel.currentVideo.sequence,
                    videoActivityViewModel.currentVideo.title)
        } else {
            //NOTE: if it has a playlist ID then it is a playlist video and we don't need to format the title
            videoActivityViewModel.currentVideo.title
        }

        // Adds mobile=true as a query parameter to the collection's coursePng address.
        val pathImage = "${videoActivityViewModel.currentCollection?.coursePng}?mobile=true"

        val videoImage = view?.findViewById<ImageView>(R.id.video_image)
        videoImage?.contentDescription = title

        // The same default drawable shows while loading and if the load fails.
        Picasso.get()
                .load(pathImage)
                .placeholder(R.drawable.path_default)
                .error(R.drawable.path_default)
                .into(videoImage)

        val buttonStart = view?.findViewById<ImageButton>(R.id.video_start_button)
        buttonStart?.setOnClickListener {
            // Ignores taps after the fragment has been removed from its activity, so the listener
            // is not called from a detached fragment.
            if (isAdded) {
                // The trace is stopped before notifying, so the measured time ends at the click
                // rather than after playback starts.
                playClickTrace?.stop()
                eventListener?.onVideoStart()
            }
        }

        val textViewTitle = view?.findViewById<TextView>(R.id.text_title)
        textViewTitle?.text = title
    }

    override fun onDetach() {
        super.onDetach()
        eventListener = null
    }
}
