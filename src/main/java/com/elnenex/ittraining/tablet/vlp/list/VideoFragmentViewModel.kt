/*
 * Holds summary state for a collection of videos and turns it into display text: a subtitle from
 * progress and duration, a progress label and a video count. Subclasses decide which video plays
 * next.
 */
package com.elnenex.ittraining.tablet.vlp.list

import android.content.Context
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.list.collection.VideoViewModel
import java.math.BigDecimal
import java.math.RoundingMode

abstract class VideoFragmentViewModel {

    var duration: Long = 0
    var progress: Double = 0.toDouble()
    var isArchived: Boolean = false
    var isDownloading: Boolean = false
    var numVideos: Int = 0
    var durationString: String = ""
    var title: String = ""
    var difficulty: String = ""
    private var progressString: String = ""


    abstract fun getNextWatchableVideo(context : Context, videoId : String): NextVideo?

    data class NextVideo(var videoViewModel: VideoViewModel, var isLastVideo : Boolean)

    protected fun getFormattedSubtitle(progress: Double, duration: Double, context: Context): String {
        // Minutes are rounded half-even, so 2.5 becomes 2 and 3.5 becomes 4.
        val min = BigDecimal.valueOf(duration).setScale(0, RoundingMode.HALF_EVEN).toInt()
        val subtitle: String

        // Only progress strictly between 0 and 100 shows the remaining minutes. Example: at 10
        // minutes and progress 35, 10 * 0.35 = 3.5 truncates to 3, so 7 minutes remain. Progress
        // of 0 or 100 shows the total duration.
        subtitle = if (progress > 0 && progress < 100) {
            val remaining = min - (min * (progress / 100)).toInt()
            val format = context.getString(R.string.format_video_subtitle_minutes_remaining)
            String.format(format, progress.toInt(), remaining)
        } else {
            val format = context.getString(R.string.format_video_subtitle)
            String.format(format, duration.toInt())
        }
        return subtitle
    }

    fun formatProgress(): String {
        // The result is also cached in progressString.
        progressString = Utils.formatProgress(duration, progress)
        return progressString
    }

    fun formatNumVideos(): String {
        return StringBuilder().run {
            append(numVideos)
            append(" video")
            // Only a count of exactly 1 stays singular, so 0 reads "0 videos".
            if (numVideos == 1) append("") else append("s")
            toString()
        }
    }
}
