/*
 * Shows one recent-video card built from a RecentVideoViewModel passed in the fragment arguments.
 * newInstance parcels the model into the Bundle, onCreate reads it back, and onCreateView fills
 * the title, subtitle, course image and message from it. Tapping the play button or the title area
 * opens VideoActivity through navigateToVideo, and the two differ only in whether playback starts
 * on its own.
 */
package com.elnenex.ittraining.tablet.training

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import com.squareup.picasso.Picasso

class RecentVideoFragment : Fragment() {

    private var viewModel: RecentVideoViewModel? = null

    companion object {
        private const val EXTRA_RECENT_VIEW_MODEL = "com.elnenex.ittraining.tablet.recent_viewmodel"

        /**
         * Use this rather than the constructor so the model survives fragment re-creation through
         * the arguments Bundle.
         */
        fun newInstance(recentVideoViewModel: RecentVideoViewModel): RecentVideoFragment {
            val bundle = Bundle().apply {putParcelable(EXTRA_RECENT_VIEW_MODEL, recentVideoViewModel) }
            return RecentVideoFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments or no parcelled entry, viewModel stays null and the card is left
        // unbound.
        arguments?.let {
            viewModel = it.getParcelable(EXTRA_RECENT_VIEW_MODEL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_recent_video, parent, false)

        // Without a model, the inflated layout is returned with no text, image or click listeners.
        viewModel?.let {
            val imageView = view.findViewById<ImageView>(R.id.image_view_collection)
            val textViewMessage = view.findViewById<TextView>(R.id.text_view_message)
            val imageButtonPlay = view.findViewById<ImageButton>(R.id.image_button_play)
            val layoutTitle = view.findViewById<LinearLayout>(R.id.layout_title)
            val textViewTitle = view.findViewById<TextView>(R.id.text_view_title)
            val textViewSubTitle = view.findViewById<TextView>(R.id.text_view_subtitle)

            imageView.contentDescription = it.title

            textViewTitle.text = it.title
            textViewSubTitle.text = it.subtitleText

            // The image URL is coursePng with a mobile=true query appended, and a failed load
            // shows path_default.
            Picasso.get()
                .load("${it.coursePng}?mobile=true")
                .error(R.drawable.path_default)
                .into(imageView)

            // Recently watched items get the resume message, and other items get the start-new
            // message.
            if (it.isRecentlyWatched) {
                textViewMessage.text = getString(R.string.text_pick_up_where_you_left_off)
            } else {
                textViewMessage.text = getString(R.string.text_start_with_something_new)
            }

            //If we click the play icon, autoplay the video, other wise load it up, and let user start video.
            imageButtonPlay.setOnClickListener {
                navigateToVideo(true)
            }

            layoutTitle.setOnClickListener {
                navigateToVideo()
            }
        }

        return view
    }

    private fun navigateToVideo(autoPlayVideo: Boolean = false) {
        // Returns without navigating when the fragment is no longer attached to a context.
        val context = context ?: return

        // Only items typed playlist pass playlistId, so the video opens within that playlist,
        // while any other type opens the video alone.
        if (viewModel?.itemType == "playlist") {
            VideoActivity.startActivity(
                context = context,
                source = "puwylo",
                videoId = viewModel?.videoId,
                playlistId = viewModel?.playlistId,
                shouldAutoStart = autoPlayVideo
            )
        } else {
            VideoActivity.startActivity(
                context = context,
                source = "puwylo",
                videoId = viewModel?.videoId,
                shouldAutoStart = autoPlayVideo
            )
        }
    }
}
