/*
 * Draws a white dot over the seek bar track for each blip position, placed in proportion to the
 * video duration. showBlips stores the positions and duration and triggers a redraw. hideBlips
 * clears the positions. onDraw maps each position onto the track width between the two thumb
 * offsets.
 */
package com.elnenex.ittraining.tablet.vlp.exoplayer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

class CustomSeekBar : AppCompatSeekBar {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int)
            : super(context, attrs, defStyle)

    private var blipPositions = emptyList<Long>()
    private var videoDuration: Int = 0
    private var paint  = Paint()

    /**
     * A duration of zero or less is ignored, so any earlier blips and duration stay in place and
     * onDraw never divides by zero.
     */
    fun showBlips(blipPositions: List<Long>, videoDuration: Int) {
        if (videoDuration <= 0) {
            return
        }

        this.blipPositions = blipPositions
        this.videoDuration = videoDuration

        paint = Paint()

        invalidate()
    }

    fun hideBlips() {
        blipPositions = emptyList()

        invalidate()
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (blipPositions.isNotEmpty()) {
            val availableWidthToDraw = measuredWidth - thumbOffset - thumbOffset
            // Positions share the duration's units. For example, width 1000, thumbOffset 20 and
            // duration 480 give a scale of 2, so a blip at 120 lands at x 260.
            val scale = availableWidthToDraw.toFloat() / videoDuration.toFloat()

            for (position in blipPositions) {
                paint.color = Color.WHITE

                canvas.drawCircle(
                    position * scale + thumbOffset.toFloat(), (height / 2).toFloat(),
                    5f, paint
                )
            }
        }
    }
}
