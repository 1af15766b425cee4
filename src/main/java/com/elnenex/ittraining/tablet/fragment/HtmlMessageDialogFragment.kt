/*
 * Shows an alert dialog whose body is converted from HTML, with web addresses turned into tappable
 * links, and a single OK button. newInstance stores the title and markup in the fragment
 * arguments, and onCreateDialog reads them back. It converts the markup with Utils.fromHtml,
 * copies it into a SpannableString so Linkify can attach URL spans, and builds the dialog. onStart
 * then gives the platform message view a link movement method so those spans respond to taps. The
 * OK button reports a result to the target fragment only if one is set.
 */
package com.elnenex.ittraining.tablet.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.elnenex.ittraining.tablet.util.Utils

class HtmlMessageDialogFragment : DialogFragment() {
    companion object {
        private const val EXTRA_MESSAGE = "com.elnenex.ittraining.tablet.message"
        private const val EXTRA_TITLE = "com.elnenex.ittraining.tablet.title"

        fun newInstance(title: String, message: String): HtmlMessageDialogFragment {
            val args = Bundle()
            args.putString(EXTRA_TITLE, title)
            args.putString(EXTRA_MESSAGE, message)
            val fragment = HtmlMessageDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = arguments?.getString(EXTRA_TITLE)
        // A missing message becomes an empty string, so Utils.fromHtml always receives a non-null
        // argument.
        val html = arguments?.getString(EXTRA_MESSAGE) ?: ""
        val fromHtml = Utils.fromHtml(html)

        var message: CharSequence? = SpannableString(fromHtml)
        // The cast is needed because message is declared as a nullable CharSequence. Only web URLs
        // are linked; e-mail addresses and phone numbers stay plain text.
        Linkify.addLinks(message as Spannable, Linkify.WEB_URLS)

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        builder.setMessage(message)
        // OK is placed as the negative button and reports RESULT_CANCELED with no data, so a
        // target fragment cannot tell it apart from a cancel.
        builder.setNegativeButton(android.R.string.ok) { _, _ ->
            sendResult(Activity.RESULT_CANCELED, null)
        }

        val dialog = builder.create()

        return dialog
    }

    // Make links in the message text clickable
    override fun onStart() {
        super.onStart()
        // super.onStart shows the dialog first, so the message view exists by the time it is
        // looked up here.
        val messageTextView = (dialog?.findViewById(android.R.id.message) as TextView)
        messageTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun sendResult(resultCode: Int, intent: Intent?) {
        // With no target fragment, the result is simply dropped.
        if (targetFragment == null) {
            return
        }

        targetFragment?.onActivityResult(targetRequestCode, resultCode, intent)
    }
}
