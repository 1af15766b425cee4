/*
 * Presents a single-choice list of strings, with a given index checked at first, and reports the
 * chosen index and item. onCreateDialog reads the title, items and index from the arguments, but a
 * saved index takes precedence, so recreation keeps the last choice. Tapping a row stores the
 * index, sends RESULT_OK with the index and item, and dismisses the dialog. onDismiss then sends
 * RESULT_CANCELED with the current index and item, so a receiver sees OK followed by CANCELED
 * after a selection. Results go to the target fragment if one is set, otherwise to a host activity
 * that implements SelectionDialogListener.
 */
package com.elnenex.ittraining.tablet.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class SelectionDialogFragment : DialogFragment() {
    companion object {
        const val EXTRA_ITEM = "com.elnenex.ittraining.tablet.item"
        const val EXTRA_INDEX = "com.elnenex.ittraining.tablet.index"
        private const val EXTRA_ITEMS = "com.elnenex.ittraining.tablet.items"
        private const val EXTRA_TITLE = "com.elnenex.ittraining.tablet.title"
        private const val KEY_INDEX = "index"
        private const val EXTRA_REQUEST_CODE = "com.elnenex.ittraining.tablet.request_code"

        @JvmOverloads
        fun newInstance(title: String, items: Array<String?>, index: Int, requestCode: Int = -1): SelectionDialogFragment {
            val args = Bundle()
            args.putString(EXTRA_TITLE, title)
            args.putStringArray(EXTRA_ITEMS, items)
            args.putInt(EXTRA_INDEX, index)
            args.putInt(EXTRA_REQUEST_CODE, requestCode)
            val fragment = SelectionDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays null until onCreateDialog fills it from the arguments.
     */
    private var items: Array<String>? = null
    /**
     * Kept in a field so the click listener, onSaveInstanceState and onDismiss all see the latest
     * choice.
     */
    private var index = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = requireArguments().getString(EXTRA_TITLE)
        items = requireArguments().getStringArray(EXTRA_ITEMS)
        index = requireArguments().getInt(EXTRA_INDEX)

        val defaultIndex = index

        // The saved value wins over the argument. defaultIndex is used only when the saved state
        // lacks the key.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt(KEY_INDEX, defaultIndex)
        }

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        // A checked index of -1 shows no row checked.
        builder.setSingleChoiceItems(items, index, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                index = which
                items?.let {
                    val intent = Intent()
                    intent.putExtra(EXTRA_INDEX, index)
                    intent.putExtra(EXTRA_ITEM, it[index])
                    sendResult(Activity.RESULT_OK, intent)
                    dialog?.dismiss()
                }
            }
        })

        val dialog = builder.create()
        return dialog
    }

    /**
     * Saving the index lets onCreateDialog check the same row again after the fragment is
     * recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_INDEX, index)
    }

    private fun sendResult(resultCode: Int, intent: Intent?) {
        val targetFragment = targetFragment
        if (targetFragment == null) {
            if (activity is SelectionDialogListener) {
                // A stored code other than -1 is used as is, for example 5 gives 5. The default -1
                // falls back to targetRequestCode.
                val requestCode = requireArguments().getInt(EXTRA_REQUEST_CODE, -1).takeIf { it != -1 } ?: targetRequestCode
                (activity as SelectionDialogListener).onResult(requestCode, resultCode, intent)
            }
            return
        }
        targetFragment.onActivityResult(targetRequestCode, resultCode, intent)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val intent = Intent()
        intent.putExtra(EXTRA_INDEX, index)
        // getOrNull yields a null item when the index is out of range, for example an initial
        // index of -1 with nothing tapped. The !! requires that onCreateDialog has already run.
        intent.putExtra(EXTRA_ITEM, items!!.getOrNull(index))
        sendResult(Activity.RESULT_CANCELED, intent)
    }

    interface SelectionDialogListener {
        fun onResult(requestCode: Int, resultCode: Int, data: Intent?)
    }
}
