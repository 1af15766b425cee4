/*
 * Shows a plain alert dialog with a title, a message and up to two optional buttons, and reports
 * which button was pressed. newInstance packs every value into the arguments, plus a request code
 * that defaults to -1, and onCreateDialog rebuilds the dialog from them. The positive button sends
 * RESULT_OK and the negative one sends RESULT_CANCELED through sendResult. sendResult prefers the
 * target fragment; otherwise it forwards to the host only when the host is a VideoActivity, using
 * the stored request code.
 */
package com.elnenex.ittraining.tablet.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.elnenex.ittraining.tablet.vlp.VideoActivity

class MessageDialogFragment : DialogFragment() {
    companion object {
        private const val EXTRA_NEGATIVE_BUTTON = "com.elnenex.ittraining.tablet.negative_button"
        private const val EXTRA_POSITIVE_BUTTON = "com.elnenex.ittraining.tablet.positive_button"
        private const val EXTRA_MESSAGE = "com.elnenex.ittraining.tablet.message"
        private const val EXTRA_TITLE = "com.elnenex.ittraining.tablet.title"
        private const val EXTRA_REQUEST_CODE = "com.elnenex.ittraining.tablet.request_code"

        @JvmOverloads
        fun newInstance(title: String, message: String, positiveButton: String?, negativeButton: String?, requestCode: Int = -1): MessageDialogFragment {
            val args = Bundle()
            args.putString(EXTRA_TITLE, title)
            args.putString(EXTRA_MESSAGE, message)
            args.putString(EXTRA_POSITIVE_BUTTON, positiveButton)
            args.putString(EXTRA_NEGATIVE_BUTTON, negativeButton)
            args.putInt(EXTRA_REQUEST_CODE, requestCode)

            val fragment = MessageDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)

        // If the arguments are missing, the dialog is built with no title, no message and no
        // buttons.
        arguments?.let {
            val title = it.getString(EXTRA_TITLE)
            val message = it.getString(EXTRA_MESSAGE)
            val positive = it.getString(EXTRA_POSITIVE_BUTTON)
            val negative = it.getString(EXTRA_NEGATIVE_BUTTON)

            builder.setTitle(title)
            builder.setMessage(message)

            // A null label leaves the button out entirely. If both labels are null, the dialog has
            // no buttons at all.
            positive?.let {
                builder.setPositiveButton(it) { _, _ ->
                    sendResult(Activity.RESULT_OK, null)
                }
            }

            negative?.let {
                builder.setNegativeButton(it) { _, _ ->
                    sendResult(Activity.RESULT_CANCELED, null)
                }
            }
        }

        val dialog = builder.create()
        return dialog
    }

    private fun sendResult(resultCode: Int, intent: Intent?) {
        if (targetFragment == null) {
            // The early return happens only when the arguments are null. Otherwise the stored
            // code, including the default -1, is passed on unchanged.
            val requestCode = arguments?.getInt(EXTRA_REQUEST_CODE) ?: return
            val activity = activity

            // Any other host activity receives nothing.
            if (activity is VideoActivity) {
                activity.onActivityResult(requestCode, resultCode, intent)
            }

            return
        }

        targetFragment?.onActivityResult(targetRequestCode, resultCode, intent)
    }
}
