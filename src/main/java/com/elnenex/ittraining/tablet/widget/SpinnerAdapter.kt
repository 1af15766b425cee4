/*
 * Binds a list of arbitrary objects to spinner rows, using one layout for both the closed view and
 * the drop-down rows. Each row reuses convertView when one is given, sets a text view from the
 * item, and shows the separator view on every row except position 0. Item ids are simply the
 * positions.
 */
package com.elnenex.ittraining.tablet.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import timber.log.Timber

/**
 * Spinner adapter that shows a separator above every item except the first one.
 */
class SpinnerAdapter(val context: Context, val resource: Int, private val textViewResourceId: Int, private val separatorId: Int, val objects: List<Any>) : BaseAdapter() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Drop-down rows get the same layout and the same separator rule as the closed view.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return getView(position, convertView, parent)
    }

    /**
     * @see android.widget.Adapter.getView
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val text: TextView

        if (convertView == null) {
            view = inflater.inflate(resource, parent, false)
        } else {
            view = convertView
        }

        // The separator is set on every bind because a recycled view may still carry the
        // visibility from another position.
        if (position != 0) {
            view.findViewById<View>(separatorId).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(separatorId).visibility = View.GONE
        }

        try {
            // A missing id throws with the resource name. A view that is not a TextView fails the
            // cast and is rethrown as an IllegalStateException.
            text = view.findViewById<TextView>(textViewResourceId) ?: throw RuntimeException("Failed to find view with ID " + context.resources.getResourceName(textViewResourceId) + " in item layout")
        } catch (e: ClassCastException) {
            Timber.tag("ArrayAdapter").e("You must supply a resource ID for a TextView")
            throw IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e)
        }

        val item = getItem(position)
        // A CharSequence is set as is, so any styling survives; other objects use toString, so an
        // Int 5 shows as "5".
        if (item is CharSequence) {
            text.text = item
        } else {
            text.text = item.toString()
        }

        return view
    }


    /**
     *
     * @see android.widget.Adapter.getItem
     */
    override fun getItem(position: Int): Any {
        // A position outside the list throws IndexOutOfBoundsException.
        return objects[position]
    }

    /**
     *
     * @see android.widget.Adapter.getCount
     */
    override fun getCount(): Int {
        return objects.size
    }

    /**
     *
     * @see android.widget.Adapter.getItemId
     */
    override fun getItemId(position: Int): Long {
        // The id equals the position, so position 3 gives id 3.
        return position.toLong()
    }
}
