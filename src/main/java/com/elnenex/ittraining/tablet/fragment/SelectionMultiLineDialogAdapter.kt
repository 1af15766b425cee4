/*
 * Supplies rows for the multi-line selection list. Each row shows an item's title and subtitle,
 * with a radio button checked only where the position equals the index given at construction.
 * Because that index is fixed, the check mark never moves when a row is tapped; the owning dialog
 * closes on a tap instead.
 */
package com.elnenex.ittraining.tablet.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.TextView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.model.MultiLineSelection

class SelectionMultiLineDialogAdapter(
        context: Context,
        items: MutableList<MultiLineSelection>,
        private val index: Int = 0
) : ArrayAdapter<MultiLineSelection>(
        context,
        R.layout.adapter_multiline_selection_item,
        items) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        // A recycled row is reused when one is offered. Every field is rewritten, so a reused row
        // does not keep old values.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.adapter_multiline_selection_item, parent, false)
        view.apply {
            findViewById<TextView>(R.id.txtTitle)?.text = item?.title
            findViewById<TextView>(R.id.txtSubtitle)?.text = item?.subtitle
            // Assigning the flag on every row, whether true or false, also clears a stale check
            // left on a recycled row.
            findViewById<RadioButton>(R.id.rdoStorage)?.isChecked = index == position
        }
        return view
    }
}
