/*
 * Shows expertise titles in a RecyclerView below a single header row, styles the selected title
 * differently and reports taps to the hosting ICollectionsActivity. Adapter position 0 is the
 * header, and positions 1 to size map to list indices 0 to size-1, so every item lookup subtracts
 * one. The listener is taken from the context when the adapter is attached to a RecyclerView and
 * cleared on detach. The list and the selected index are replaced together through update, which
 * redraws every row.
 */
package com.elnenex.ittraining.tablet.browse.collections

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R

/**
 * The list passed in is held and changed in place by update; selectedPosition is a list index, not
 * an adapter position.
 */
class ExpertiseListAdapter(
        private var expertiseList: MutableList<String>,
        private var selectedPosition: Int,
        private val context: Context?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only between attach and detach; the click handler checks it for null, so taps while
     * detached are dropped.
     */
    private var listener: ICollectionsActivity? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A null context also fails this check and throws.
        if (context is ICollectionsActivity) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement ICollectionsActivity")
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        listener = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType, so only position 0 takes the header layout.
        return if (viewType == VIEW_TYPE_ITEM) {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_expertise_list_item, parent, false)
            ItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_expertise_list_header, parent, false)
            ItemViewHolder(view)
        }

    }

    override fun getItemCount(): Int {
        return expertiseList.size + 1  // Adding one for the header
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == VIEW_TYPE_ITEM) {
            bindItemViewHolder(holder as ItemViewHolder, position)
        } else {
            bindHeaderViewHolder(holder as ItemViewHolder)
        }
    }

    /**
     * The header gets the top card background; with a null context the background stays as
     * inflated.
     */
    private fun bindHeaderViewHolder(holder: ItemViewHolder) {
        context?.let {
            holder.itemView.background = ContextCompat.getDrawable(context, R.drawable.card_background_top)
        }
    }

    private fun bindItemViewHolder(holder: ItemViewHolder, position: Int) {
        context?.let {
            // Item positions run from 1 to size, so position == size is the last title. With 3
            // titles, position 3 gets the bottom card background and no keyline, while positions 1
            // and 2 get a plain background and a visible keyline.
            if (position == expertiseList.size) {
                holder.itemView.background = ContextCompat.getDrawable(context, R.drawable.card_background_bottom)
                holder.keyline.visibility = View.GONE
            } else {
                holder.itemView.background = ContextCompat.getDrawable(context, R.color.opaque_white)
                holder.keyline.visibility = View.VISIBLE
            }
        }

        // Step past the header: position 1 reads index 0.
        val expertisePosition = position - 1
        val expertiseTitle = expertiseList[expertisePosition]
        val selected = selectedPosition == expertisePosition
        holder.expertiseTitle.text = expertiseTitle

        // The normal style is applied before the selected one, so a recycled view that was shown
        // as selected goes back to normal. Below API 23 the overload that takes a context is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            holder.expertiseTitle.setTextAppearance(context, R.style.itemListNormal)
            if (selected) {
                holder.expertiseTitle.setTextAppearance(context, R.style.itemListSelected)
            }
        } else {
            holder.expertiseTitle.setTextAppearance(R.style.itemListNormal)
            if (selected) {
                holder.expertiseTitle.setTextAppearance(R.style.itemListSelected)
            }
        }

        // The listener is read when the tap happens, not at bind time, so a tap after detach does
        // nothing; the index reported is the same as expertisePosition.
        holder.itemView.setOnClickListener {
            listener?.onExpertiseSelected(expertiseTitle, position - 1)
        }
    }

    /**
     * Copies the new titles into the adapter's own list rather than swapping the reference, then
     * rebinds every row because both positions and selection may change.
     */
    fun update(expertiseViewModels: List<String>, selectedPosition: Int) {
        expertiseList.clear()
        expertiseList.addAll(expertiseViewModels)

        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    private class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var expertiseTitle: TextView = view.findViewById(R.id.expertise_title)
        var keyline: View = view.findViewById(R.id.view_key_line)
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_HEADER = 1
    }
}
