/*
 * A RecyclerView adapter that shows vendor cards. Each card shows a title, a plural course count,
 * a description on tablets and an image picked by seoSlug. It holds the list passed by its owner
 * and refills it in place on update, so the owner sees the new contents too. Clicks go to one
 * optional listener along with the bound position.
 */
package com.elnenex.ittraining.tablet.browse.vendors

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.util.ResourceUtils
import com.elnenex.ittraining.tablet.util.Utils

class VendorAdapter(
        private val context: Context?,
        private val vendors: MutableList<VendorViewModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * While no listener is set, clicks on items do nothing.
     */
    private var listener: OnClickListener? = null

    override fun getItemCount(): Int = vendors.size

    /**
     * There is only one view type, which is what makes the cast to ItemViewHolder in
     * onBindViewHolder hold.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_vendor, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItemViewHolder(holder as ItemViewHolder, position)
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * Empties and refills the constructor's list instead of replacing it, then redraws every row,
     * since no finer change information is given.
     */
    fun update(vendors: List<VendorViewModel>) {
        this.vendors.apply {
            clear()
            addAll(vendors)
        }
        notifyDataSetChanged()
    }

    private fun bindItemViewHolder(holder: ItemViewHolder, position: Int) {
        with(vendors[position]) {
            // The count picks the plural form and is also formatted into the text; the result is
            // null when context is null.
            val numCollectionsString = context?.resources?.getQuantityString(R.plurals.num_courses, this.numCollections, this.numCollections)

            holder.titleTextView.text = display
            holder.subtitleTextView.text = numCollectionsString
            // Clearing first keeps a recycled holder from showing the previous vendor's image when
            // no drawable is found below.
            holder.vendorImageView.setImageDrawable(null)
            holder.vendorImageView.contentDescription = display

            // The position captured at bind time is what the listener receives.
            holder.itemView.setOnClickListener { listener?.onItemClick(it, position) }

            // The description view may be missing from the layout, so it is nullable and only
            // filled on tablets.
            if (Utils.isTablet(context)) {
                holder.descriptionTextView?.text = shortDescription
            }

            val drawableId = ResourceUtils.getDrawableId(seoSlug)

            // A result of 0 is treated as no drawable, which leaves the image cleared.
            if (drawableId != 0) {
                holder.vendorImageView.setImageResource(drawableId)
            }
        }
    }

    /**
     * Listener to be used when an item is clicked in a RecyclerView.
     */
    interface OnClickListener {
        fun onItemClick(view: View, position: Int)
    }

    private class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var titleTextView: TextView = view.findViewById(R.id.text_view_title)
        var subtitleTextView: TextView = view.findViewById(R.id.text_view_subtitle)
        var vendorImageView: ImageView = view.findViewById(R.id.image_view_vendor)
        var descriptionTextView: TextView? = view.findViewById(R.id.text_view_description)
    }
}
