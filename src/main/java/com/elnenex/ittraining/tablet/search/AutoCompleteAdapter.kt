/*
 * Feeds a RecyclerView with a header row, at most five search suggestions and a footer row,
 * bolding every case-insensitive occurrence of the current query in each title. Clicks on a
 * suggestion or on the footer are forwarded to the host context. That context must implement
 * ISearchActivity and is bound when the adapter is attached. update replaces the list contents and
 * the query in place and redraws every row.
 */
package com.elnenex.ittraining.tablet.search

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.regex.Pattern

class AutoCompleteAdapter(
        private val context: Context,
        private var searchViewModels: MutableList<SearchResultViewModel>,
        private var trimmedQuery: String,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until onAttachedToRecyclerView runs. The click handlers use ?., so taps before that are
     * ignored.
     */
    private var listener: ISearchActivity? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A host that does not implement ISearchActivity is reported to Crashlytics and the
        // exception is rethrown, so attaching fails.
        listener = try {
            context as ISearchActivity
        } catch (e: ClassCastException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw ClassCastException("$context must implement OnEventListener")
        }
    }

    override fun getItemCount(): Int {
        var size = searchViewModels.size
        if (searchViewModels.size > MAX_AUTOCOMPLETE_RESULTS) {
            size = MAX_AUTOCOMPLETE_RESULTS
        }
        // Two extra rows are added for header and footer: 8 results give 5 + 2 = 7 rows, and an
        // empty list gives 2.
        return size + 2
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // Position 0 is tested first, so with no results row 0 is the header and row 1 the
            // footer.
            0 -> VIEW_TYPE_HEADER
            itemCount - 1 -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val recentSearchView = LayoutInflater.from(context).inflate(R.layout.adapter_autocomplete_item, parent, false)
                ItemViewHolder(recentSearchView)
            }
            VIEW_TYPE_FOOTER -> {
                val autoCompleteFooterView = LayoutInflater.from(context).inflate(R.layout.adapter_autocomplete_footer, parent, false)
                FooterViewHolder(autoCompleteFooterView)
            }
            else -> {
                val autoCompleteHeaderView = LayoutInflater.from(context).inflate(R.layout.adapter_autocomplete_title, parent, false)
                HeaderViewHolder(autoCompleteHeaderView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header rows need no binding.
        when (holder.itemViewType) {
            VIEW_TYPE_ITEM -> bindItemViewHolder(holder as ItemViewHolder, position)
            VIEW_TYPE_FOOTER -> bindFooterViewHolder(holder as FooterViewHolder)
        }
    }

    /**
     * Copies into the adapter's own list rather than keeping the caller's. Omitting trimmedQuery
     * resets the highlight query to its default.
     */
    fun update(searchViewModels: List<SearchResultViewModel>, trimmedQuery: String = "") {
        this.searchViewModels.clear()
        this.searchViewModels.addAll(searchViewModels)
        this.trimmedQuery = trimmedQuery
        notifyDataSetChanged()
    }

    private fun bindItemViewHolder(holder: ItemViewHolder, position: Int) {
        // Row 0 is the header, so row n shows list item n - 1. That list index is what the
        // listener receives.
        val adapterPosition = position - 1
        val searchViewModel = searchViewModels[adapterPosition]
        val searchTitle = searchViewModel.title
        val highlightWord = trimmedQuery
        // quote makes regex characters in the query match literally. For example, the query net on
        // the title Network Internet bolds both Net and net.
        val pattern = Pattern.compile(Pattern.quote(highlightWord), Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(searchTitle)
        val boldString = SpannableStringBuilder(searchTitle)
        while (matcher.find()) {
            boldString.setSpan(StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        holder.mTitleTextView.text = boldString
        holder.mTitleTextView.contentDescription = boldString
        holder.itemView.setOnClickListener {
            listener?.onAutoCompleteResultClick(searchViewModel, adapterPosition)
        }
    }

    private fun bindFooterViewHolder(holder: FooterViewHolder) {
        holder.itemView.setOnClickListener {
            listener?.onShowAllSearchResultsClick()
        }
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mTitleTextView: TextView = view.findViewById(R.id.text_view_title)
    }

    companion object {
        /**
         * Caps the visible suggestions regardless of how many results the list holds.
         */
        private const val MAX_AUTOCOMPLETE_RESULTS = 5
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_FOOTER = 2
    }
}
