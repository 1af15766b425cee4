/*
 * Spinner adapter for a list of expertise names, with separate layouts for the closed item and its
 * drop-down.
 */
package com.elnenex.ittraining.tablet.browse.collections

import android.content.Context
import android.widget.ArrayAdapter

import com.elnenex.ittraining.tablet.R

class ExpertiseAdapter(context: Context, private val expertises: MutableList<String>) :
   ArrayAdapter<String>(
    context, R.layout.adapter_spinner_item, expertises
) {
    init {
        setDropDownViewResource(R.layout.adapter_spinner_drop_down_item)
    }

    /**
     * Replaces the contents of the same list the adapter was built on, so the caller's list is
     * changed too.
     */
    fun update(expertises: List<String>) {
        this.expertises.clear()
        this.expertises.addAll(expertises)

        notifyDataSetChanged()
    }
}
