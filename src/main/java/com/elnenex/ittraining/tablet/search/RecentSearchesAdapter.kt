/*
 * Lists the most recent search terms, capped at five, with a footer row that asks the host to
 * clear them. The item count, view type and binding all read `recentSearches`, and the footer is
 * always the last row when any terms exist. Clicks on terms and on the footer go to the hosting
 * context, which is cast to `ISearchActivity` when the adapter is attached.
 */
package com.elnenex.ittraining.tablet.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.model.RecentSearchTerm
import com.google.firebase.crashlytics.FirebaseCrashlytics

class RecentSearchesAdapter(
    private val context: Context,
    private var recentSearches: List<RecentSearchTerm> = emptyList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val RECENT_SEARCHES_MAX = 5
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_FOOTER = 2
    }

    /**
     * Set only once the adapter is attached; until then, the safe calls ignore clicks.
     */
    private var listener: ISearchActivity? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A context without `ISearchActivity` is recorded to Crashlytics and then attachment fails
        // with a new `ClassCastException`.
        try {
            listener = context as ISearchActivity
        } catch (e: ClassCastException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw ClassCastException("${context} must implement OnEventListener")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // The last row is the footer, so with 3 terms (4 rows) position 3 is the footer and
            // positions 0 to 2 are items.
            itemCount - 1 -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_recent_search, parent, false)
                ItemViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_recent_search_footer, parent, false)
                FooterViewHolder(view)
            }
        }
    }

    /**
     * An empty list shows nothing, not even the footer; otherwise at most `RECENT_SEARCHES_MAX`
     * terms plus one footer row are shown, so 8 terms give 6 rows and 2 terms give 3.
     */
    override fun getItemCount(): Int {
        if (recentSearches.isEmpty()) {
            return 0
        }
        var itemCount = if (recentSearches.size > RECENT_SEARCHES_MAX) RECENT_SEARCHES_MAX else recentSearches.size
        itemCount++
        return itemCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_ITEM -> {
                val itemHolder = holder as ItemViewHolder
                bindItemViewHolder(itemHolder, position)
            }
            VIEW_TYPE_FOOTER -> {
                val footerHolder = holder as FooterViewHolder
                bindFooterViewHolder(footerHolder)
            }
        }
    }

    /**
     * Swaps in the new list reference and redraws all rows, which can also add or remove the
     * footer.
     */
    fun update(recentSearches: List<RecentSearchTerm>) {
        this.recentSearches = recentSearches
        notifyDataSetChanged()
    }

    private fun bindItemViewHolder(holder: ItemViewHolder, position: Int) {
        // The position is always below the capped term count, so it indexes only the first five
        // terms.
        val term = recentSearches[position]
        holder.textResult.text = term.term
        holder.itemView.setOnClickListener {
            listener?.onRecentSearchTermClicked(term, position)
        }
    }

    private fun bindFooterViewHolder(holder: FooterViewHolder) {
        // The whole footer row is the click target.
        holder.itemView.setOnClickListener {
            listener?.onClearRecentSearchesClick()
        }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textResult: TextView = view.findViewById(R.id.text_result)
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
