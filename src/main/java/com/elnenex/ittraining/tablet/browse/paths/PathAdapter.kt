/*
 * Binds a list of PathViewModel entries to card views showing a title, a pluralized course count,
 * an image chosen by slug and an optional description. The list passed to the constructor is the
 * one the adapter reads, and update refills it in place, so the caller's list changes too. Clicks
 * go to the listener registered with setOnClickListener, along with the bound position.
 */
package com.elnenex.ittraining.tablet.browse.paths

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.util.ResourceUtils

class PathAdapter(private val context: Context?, private val paths: MutableList<PathViewModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: OnClickListener? = null

    override fun getItemCount(): Int {
        return paths.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_path, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The adapter inflates only one layout, so every holder is an ItemViewHolder.
        bindItemViewHolder(holder as ItemViewHolder, position)
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    fun update(paths: List<PathViewModel>) {
        // Clears and refills the shared list instead of replacing it, then redraws every row.
        this.paths.clear()
        this.paths.addAll(paths)
        notifyDataSetChanged()
    }

    private fun bindItemViewHolder(holder: ItemViewHolder, position: Int) {
        val pathViewModel = paths[position]
        val numCollections = pathViewModel.numCollections
        // The count picks the plural form and also fills the format argument: 1 gives the singular
        // text, 3 the plural. The result is null when there is no context.
        val subtitle = context?.resources?.getQuantityString(R.plurals.num_courses, numCollections, numCollections)

        holder.titleTextView.text = pathViewModel.display
        holder.subtitleTextView.text = subtitle
        holder.pathImageView.setImageDrawable(null)
        holder.pathImageView.contentDescription = pathViewModel.display

        holder.itemView.setOnClickListener {
            // Uses the position captured at bind time. A listener that is still null makes the
            // click a no-op.
            listener?.onItemClick(it, position)
        }

        // The image resource is looked up from the slug, not from the id.
        val drawableId = ResourceUtils.getDrawableId(pathViewModel.seoSlug)
        holder.pathImageView.setImageResource(drawableId)
        // Skipped when the inflated layout lacks a description view.
        holder.descriptionTextView?.text = pathViewModel.shortDescription
    }

    interface OnClickListener{
        fun onItemClick(view: View, position: Int)
    }

    private class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var titleTextView: TextView = view.findViewById(R.id.text_view_title)
        var subtitleTextView: TextView = view.findViewById(R.id.text_view_subtitle)
        var pathImageView: ImageView = view.findViewById(R.id.image_view_path)
        /**
         * Nullable because a layout variant may omit this view.
         */
        var descriptionTextView: TextView? = view.findViewById(R.id.text_view_description)
    }
}
