/*
 * Shows archived collections in a RecyclerView, one row each with a title, a subtitle built from
 * release month and trainers, and a progress bar or completed label. bindItemViewHolder fills each
 * recycled row from the shared collections list and bolds every case-insensitive match of the
 * fixed query inside the title. update replaces that list in place and redraws every row, and row
 * taps go to whatever listener was last passed to setOnClickListener.
 */
package com.elnenex.ittraining.tablet.browse.archive

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.util.Utils
import java.util.regex.Pattern

/**
 * update clears and refills the list passed in here, so the caller's list changes with it; the
 * query is fixed for the adapter's life and null turns highlighting off.
 */
class ArchivedCollectionAdapter(private val context: Context, private val collections: MutableList<ArchivedCollectionViewModel>, private val query: String?)
    : RecyclerView.Adapter<ArchivedCollectionAdapter.ItemViewHolder>() {

    private var listener: OnClickListener? = null

    override fun getItemCount(): Int {
        return collections.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.adapter_archived_collection, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindItemViewHolder(holder, position)
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    fun update(collections: List<ArchivedCollectionViewModel>) {
        this.collections.clear()
        this.collections.addAll(collections)
        notifyDataSetChanged()
    }

    private fun bindItemViewHolder(holder: ItemViewHolder, position: Int) {
        val collection = collections[position]
        // toInt truncates, so 99.9 shows as 99 and only a progress of 100 or more counts as
        // completed.
        val percentage = collection.progress.toInt()
        val trainerText = collection.trainers
        // A null release date gives an empty date part to formatBadges.
        val series: String = collection.releaseDate?.let { Utils.formatDate(it, "MMMM yyyy") } ?: ""

        // Rows are recycled, so the bar and the completed label are reset on every bind before the
        // 100% case overrides them.
        holder.progressBar?.progress = percentage
        holder.progressBar?.visibility = View.VISIBLE
        holder.completedTextView.visibility = View.GONE
        if (percentage >= 100) {
            holder.progressBar?.progress = 0
            holder.completedTextView.visibility = View.VISIBLE
        }

        holder.titleTextView.text = collection.title
        holder.subtitleTextView?.text = Utils.formatBadges(listOf(series, trainerText))

        if (query != null) {
            // Pattern.quote makes the query match literally, so characters such as "." or "+" are
            // not read as regex syntax.
            val pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(collection.title)

            val titleSpannable = SpannableStringBuilder(collection.title)
            while (matcher.find()) {
                titleSpannable.setSpan(StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            holder.titleTextView.text = titleSpannable
        }

        // The listener receives the position as it was when this row was bound.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(it, position)
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleTextView: TextView = itemView.findViewById(R.id.text_view_title)
        var subtitleTextView: TextView? = itemView.findViewById(R.id.text_view_subtitle)
        var progressBar: ProgressBar? = itemView.findViewById(R.id.progress_bar)
        var completedTextView: TextView = itemView.findViewById(R.id.text_completed)
    }

    interface OnClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
