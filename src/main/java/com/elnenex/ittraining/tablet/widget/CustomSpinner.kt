package com.elnenex.ittraining.tablet.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

/**
 * Custom Spinner with a listener for closed and opened events
 */
class CustomSpinner: AppCompatSpinner {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet)  : super(context, attrs)

    private var listener: OnSpinnerEventListener? = null

    /**
     * This is set true on every click and cleared only by performClosedEvent, which callers must
     * invoke themselves.
     */
    var isOpen: Boolean = false

    interface OnSpinnerEventListener {
        fun onSpinnerOpened()
        fun onSpinnerClosed()
    }

    // open select spinner
    private fun performOpenedEvent() {
        isOpen = true
        listener?.onSpinnerOpened()
    }

    fun performClosedEvent() {
        isOpen = false
        listener?.onSpinnerClosed()
    }

    /**
     * Only one listener is kept, and a new one replaces the old.
     */
    fun setOnSpinnerEventListener(listener: OnSpinnerEventListener) {
        this.listener = listener
    }

    override fun performClick(): Boolean {
        // register that the Spinner was opened so we have a status indicator
        performOpenedEvent()
        // The opened event fires before the base class shows the dropdown.
        return super.performClick()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }


}
