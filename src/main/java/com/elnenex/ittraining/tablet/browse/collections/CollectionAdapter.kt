/*
 * Lists content collections followed by one footer row whose archive button reports onFooterClick.
 * Item rows come only from filteredCollections, which CollectionFilter fills: performFiltering
 * selects from contentCollections by expertise display name, or takes all of them for null or
 * "All", and publishResults copies that result into filteredCollections and redraws. update
 * replaces contentCollections, but the shown rows only change once a filter run follows it. Click
 * positions index the filtered list, which getCollectionViewModelAtPosition also reads.
 */
package com.elnenex.ittraining.tablet.browse.collections

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Filter
import android.widget.Filterable
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.dao.ExpertiseDao
import com.elnenex.ittraining.tablet.util.Utils
import io.realm.Realm

class CollectionAdapter(private val context: Context?, private val contentCollections: MutableList<ContentCollectionViewModel>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    private var listener: OnClickListener? = null
    /**
     * Created on the first getFilter call and reused for every later one.
     */
    private var filter: CollectionFilter? = null
    /**
     * Empty until the first filter result is published, so before that only the footer is shown.
     */
    private val filteredCollections = mutableListOf<ContentCollectionViewModel>()

    override fun getItemCount(): Int {
        // One extra row for the footer, so an empty filter result still shows one row.
        return filteredCollections.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Positions 0 to size-1 are items and the position equal to size is the footer; with 4
        // items, position 4 is the footer.
        return if (position < filteredCollections.size) {
            VIEW_TYPE_ITEM
        } else {
            VIEW_TYPE_FOOTER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            val layoutView = LayoutInflater.from(context).inflate(R.layout.adapter_collection, parent, false)
            ItemViewHolder(layoutView)
        } else {
            val layoutView = LayoutInflater.from(context).inflate(R.layout.view_footer_collections, parent, false)
            FooterViewHolder(layoutView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's view type, which matches the holder class created in
        // onCreateViewHolder, so each cast fits.
        if (holder.itemViewType == VIEW_TYPE_ITEM) {
            bindItemViewHolder(holder as ItemViewHolder, position)
        } else if (holder.itemViewType == VIEW_TYPE_FOOTER) {
            bindFooterViewHolder(holder as FooterViewHolder)
        }
    }

    private fun bindFooterViewHolder(holder: FooterViewHolder) {
        holder.buttonArchive.setOnClickListener {
            listener?.onFooterClick()
        }
    }

    override fun getFilter(): Filter {
        if (filter == null) {
            filter = CollectionFilter(this)
        }
        return filter!!
    }

    /**
     * Reads the filtered list, so a position from onItemClick maps to the row that was shown.
     */
    fun getCollectionViewModelAtPosition(position: Int) = filteredCollections[position]

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    fun update(collections: List<ContentCollectionViewModel>) {
        this.contentCollections.clear()
        this.contentCollections.addAll(collections)
        notifyDataSetChanged()
    }

    private fun bindItemViewHolder(holder: ItemViewHolder, position: Int) {
        // The listener receives the position captured at bind time.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(it, position)
        }

        val collection = filteredCollections[position]
        val progress = collection.progress
        val trainers = collection.trainers
        val totalNumVideos = collection.totalNumVideos

        // Badge order is difficulty, then vendors joined by ", " when there are any, then the
        // pluralised video count, then trainers.
        val subtitles = mutableListOf<String>()
        subtitles.add(collection.difficulty)
        // If vendors exist.
        if (collection.vendors.isNotEmpty()) {
            val vendors = collection.vendors.joinToString(", ")
            subtitles.add(vendors)
        }

        // The count is passed twice: once to pick the plural form and once as the format argument.
        val numVideosText = holder.itemView.resources.getQuantityString(R.plurals.num_videos, totalNumVideos, totalNumVideos)
        subtitles.add(numVideosText)
        subtitles.add(trainers)

        holder.titleTextView.text = collection.title
        holder.subtitleTextView?.text = Utils.formatBadges(subtitles)

        // Every progress state is reset for recycled views before the branch below shows at most
        // one of them.
        holder.progressBar.progress = 0
        holder.completedText.visibility = View.GONE
        holder.progressBar.visibility = View.GONE
        holder.progressText.visibility = View.GONE
        holder.statusText.visibility = if (collection.isNew) View.VISIBLE else View.GONE

        /*
         * When its > 0 it means it was watched.
         * When it's == 100 this collection has been completed.
         */

        if (progress > 0) {
            // Worked cases: progress 0.4 gives whole 0, bar 3 and text 1; progress 57.8 gives 57
            // for both; 100 or more shows only the completed label.
            if (progress < 100) {
                val wholeProgress = progress.toInt()
                // The user has watched more than 0 seconds but no need to show 1-3%.
                val barProgress = if (wholeProgress < 3) 3 else wholeProgress
                // Less than a whole percent is still shown as 1%.
                val textProgress = if (wholeProgress == 0) 1 else wholeProgress
                holder.progressBar.progress = barProgress
                // The formatted text combines the collection's total seconds with the displayed
                // percentage.
                holder.progressText.text = Utils.formatProgress(collection.totalSeconds.toLong(), textProgress.toDouble())
                holder.progressBar.visibility = View.VISIBLE
                holder.progressText.visibility = View.VISIBLE
            } else {
                holder.completedText.visibility = View.VISIBLE
            }
        }
        var description = collection.description
        val firstNewlineIndex = description.indexOf("\n")
        // Keeps only the first line, so "Intro\nDetails" becomes "Intro"; a description with no
        // newline, or one starting with a newline (index 0), stays whole.
        if (firstNewlineIndex > 0) {
            description = description.substring(0, firstNewlineIndex)
        }
        holder.descriptionTextView?.text = description
    }

    private class ItemViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleTextView: TextView = itemView.findViewById(R.id.text_view_title)
        var subtitleTextView: TextView? = itemView.findViewById(R.id.text_view_subtitle)
        var descriptionTextView: TextView? = itemView.findViewById(R.id.text_view_description)
        var progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
        var progressText: TextView = itemView.findViewById(R.id.text_progress)
        var completedText: TextView = itemView.findViewById(R.id.text_completed)
        var statusText: TextView = itemView.findViewById(R.id.text_status)
    }

    private class FooterViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var buttonArchive: Button = itemView.findViewById(R.id.btn_archive)
    }

    interface OnClickListener {
        fun onItemClick(view: View, position: Int)

        fun onFooterClick()
    }

    inner class CollectionFilter(private val mAdapter: CollectionAdapter) : Filter() {
        private val mFilteredCollections = mutableListOf<ContentCollectionViewModel>()

        /**
         * Android's Filter runs this method on a worker thread and publishResults on the main
         * thread.
         */
        override fun performFiltering(charSequence: CharSequence?): Filter.FilterResults {
            val results = Filter.FilterResults()

            // This list is reused across runs, so the results take a copy of it: publishResults
            // reads them on the UI thread while the next run may already refill this list.
            mFilteredCollections.clear()

            // Null or "All" selects every collection, in contentCollections order.
            if (charSequence == null || charSequence == "All") {
                mFilteredCollections.addAll(contentCollections)
            } else {
                // Opens the default Realm for this run only; use closes it even when the lookup
                // exits early.
                Realm.getDefaultInstance().use { realm ->
                    val expertise =
                        ExpertiseDao(realm).getByDisplayName(charSequence.toString()) ?: return@use
                    // A collection is kept when its contentId is one of the expertise's active
                    // playlist ids, and contentCollections order is preserved.
                    val playlistIds = expertise.activePlaylists.map { it.id }
                    for (i in 0 until contentCollections.size) {
                        val playlist = contentCollections[i]
                        if (playlistIds.contains(playlist.contentId)) {
                            mFilteredCollections.add(playlist)
                        }
                    }
                }
            }

            results.values = mFilteredCollections.toMutableList()
            results.count = mFilteredCollections.size

            return results
        }

        override fun publishResults(charSequence: CharSequence?, results: Filter.FilterResults?) {
            val collections = results?.values

            // The shown rows are replaced wholesale and the whole list, including the footer, is
            // redrawn.
            mAdapter.filteredCollections.clear()
            // values is the copy set in performFiltering.
            mAdapter.filteredCollections += collections as MutableList<ContentCollectionViewModel>

            mAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * getItemViewType and onCreateViewHolder both use these two values to tell item rows from
         * the footer.
         */
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_FOOTER = 1
    }
}
