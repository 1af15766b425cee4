/*
 * Shows a list of MultiLineSelection items, each with a title and subtitle, marks the initial
 * choice with a radio button, and reports the tapped item. newInstance stores the title, the
 * parcelable item list, the index and a request code. onCreateDialog reads them, lets a saved
 * index override the argument, and hands the items and index to SelectionMultiLineDialogAdapter. A
 * tap sends RESULT_OK with the index and item, then dismisses the dialog. There is no onDismiss
 * result here, so closing without a choice reports nothing. Results go to the target fragment if
 * one is set, otherwise to a host activity that implements SelectionMultiLineDialogListener.
 */
package com.elnenex.ittraining.tablet.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.elnenex.ittraining.tablet.model.MultiLineSelection

class SelectionMultiLineDialogFragment : DialogFragment() {
    companion object {
        const val EXTRA_ITEM = "com.elnenex.ittraining.tablet.item"
        const val EXTRA_INDEX = "com.elnenex.ittraining.tablet.index"
        private const val EXTRA_ITEMS = "com.elnenex.ittraining.tablet.items"
        private const val EXTRA_TITLE = "com.elnenex.ittraining.tablet.title"
        private const val KEY_INDEX = "index"
        private const val EXTRA_REQUEST_CODE = "com.elnenex.ittraining.tablet.request_code"

        fun newInstance(title: String, items: ArrayList<MultiLineSelection>, index: Int, requestCode: Int = -1): SelectionMultiLineDialogFragment {
            val args = Bundle()
            args.putString(EXTRA_TITLE, title)
            args.putParcelableArrayList(EXTRA_ITEMS, items)
            args.putInt(EXTRA_INDEX, index)
            args.putInt(EXTRA_REQUEST_CODE, requestCode)
            val fragment = SelectionMultiLineDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Starts empty, so if the arguments or the list are missing, the dialog shows no rows.
     */
    private var items: MutableList<MultiLineSelection> = mutableListOf()
    private var index = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = arguments?.getString(EXTRA_TITLE, "")
        arguments?.getParcelableArrayList<MultiLineSelection>(EXTRA_ITEMS)?.let {
            items = it
        }

        // Falls back to 0 when the arguments are missing.
        index = arguments?.getInt(EXTRA_INDEX) ?: 0
        val defaultIndex = index

        if (savedInstanceState != null) {
            index = savedInstanceState.getInt(KEY_INDEX, defaultIndex)
        }

        // The adapter receives the index once, so the radio check reflects only the initial or
        // restored choice.
        val adapter = SelectionMultiLineDialogAdapter(requireContext(),
                items,
                index)

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        // The lambda's index parameter is the tapped position and shadows the field. The field is
        // not updated here, so onSaveInstanceState keeps saving the initial or restored index.
        builder.setAdapter(adapter) { dialog, index: Int ->
            val intent = Intent().apply {
                putExtra(EXTRA_INDEX, index)
                putExtra(EXTRA_ITEM, items[index])
            }
            sendResult(Activity.RESULT_OK, intent)
            dialog.dismiss()
        }

        val dialog = builder.create()
        return dialog
    }

    /**
     * Saving the index lets a recreated dialog mark the same row again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_INDEX, index)
    }

    private fun sendResult(resultCode: Int, intent: Intent?) {
        val targetFragment = targetFragment
        if (targetFragment == null) {
            if (activity is SelectionMultiLineDialogListener) {
                // As in the single-line dialog, a stored -1 falls back to targetRequestCode.
                // Missing arguments fall back to it as well.
                val requestCode = arguments?.getInt(EXTRA_REQUEST_CODE, -1)?.takeIf { it != -1 } ?: targetRequestCode
                (activity as SelectionMultiLineDialogListener).onResult(requestCode, resultCode, intent)
            }
            return
        }
        targetFragment.onActivityResult(targetRequestCode, resultCode, intent)
    }

    interface SelectionMultiLineDialogListener {
        fun onResult(requestCode: Int, resultCode: Int, data: Intent?)
    }
}
