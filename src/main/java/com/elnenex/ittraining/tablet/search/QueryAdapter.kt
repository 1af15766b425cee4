/*
 * Shows search results as a list of rows with the query text bolded in each title, followed by an
 * optional footer that reports how many archived courses match. `searchViewModels`,
 * `archivedCollectionSize` and `trimmedQuery` are shared state read by the item count, the
 * view-type choice and both bind methods. The two update methods must be used in order:
 * `updateInitialPageResults` resets everything, then `updateNextPageResults` appends later pages.
 * Clicks are forwarded to the hosting context, which is cast to `ISearchActivity` when the adapter
 * is attached.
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
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.util.Utils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.regex.Pattern
import timber.log.Timber

/**
 * The constructor list is kept as given and is later cleared and refilled in place by the update
 * methods.
 */
class QueryAdapter(
    private val context: Context,
    private var searchViewModels: MutableList<SearchResultViewModel>,
    private var archivedCollectionSize: Int,
    private var trimmedQuery: String,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_FOOTER = 2
    }

    /**
     * Null until `onAttachedToRecyclerView` runs, so clicks before attachment are dropped by the
     * safe calls.
     */
    private var listener: ISearchActivity? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A context that does not implement `ISearchActivity` is reported to Crashlytics and then
        // fails attachment with a rethrown `ClassCastException`.
        try {
            listener = context as ISearchActivity
        } catch (e: ClassCastException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw ClassCastException("${context} must implement OnEventListener")
        }
    }

    override fun getItemCount(): Int {
        // One extra row is added for the footer only when archived matches exist: 3 results and 7
        // archived give 4 rows, while 3 results and 0 archived give 3.
        return if (archivedCollectionSize > 0) searchViewModels.size + 1 else searchViewModels.size
    }

    override fun getItemViewType(position: Int): Int {
        // Any position at or past the end of the results is the footer, so with 3 results position
        // 3 is the footer.
        return if (position < searchViewModels.size) VIEW_TYPE_ITEM else VIEW_TYPE_FOOTER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType != VIEW_TYPE_ITEM) {
            FooterViewHolder(
                LayoutInflater.from(context).inflate(R.layout.view_footer_search, parent, false)
            )
        } else {
            ItemViewHolder(
                LayoutInflater.from(context).inflate(R.layout.adapter_search_results_item, parent, false)
            )
        }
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
     * Replaces all rows and the footer inputs at once, so a full `notifyDataSetChanged` is used;
     * the query defaults to empty when omitted.
     */
    fun updateInitialPageResults(searchViewModels: List<SearchResultViewModel>, archivedCollectionSize: Int, trimmedQuery: String = "") {
        Timber.i("update")
        this.searchViewModels.clear()
        this.searchViewModels.addAll(searchViewModels)
        this.archivedCollectionSize = archivedCollectionSize
        this.trimmedQuery = trimmedQuery
        notifyDataSetChanged()
    }

    fun updateNextPageResults(searchViewModels: List<SearchResultViewModel>) {
        Timber.i("update")
        // The old size is read before clearing so the inserted range can be computed: going from
        // 20 to 30 results notifies 10 rows starting at position 20.
        val prevSize = this.searchViewModels.size
        this.searchViewModels.clear()
        this.searchViewModels.addAll(searchViewModels)
        // Only rows from the old size onward are announced, so rows before it keep their current
        // bindings; `archivedCollectionSize` and `trimmedQuery` stay unchanged.
        notifyItemRangeInserted(prevSize, searchViewModels.size - prevSize)
    }

    private fun bindItemViewHolder(holder: ItemViewHolder, position: Int) {
        val searchViewModel = searchViewModels[position]

        // `Pattern.quote` makes characters in the query match literally instead of as regex
        // syntax, and the match ignores case.
        val pattern = Pattern.compile(Pattern.quote(trimmedQuery), Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(searchViewModel.title)
        val spannable = SpannableStringBuilder(searchViewModel.title)
        // Every occurrence is bolded; for the query "net" and the title "Network Nets" both "Net"
        // spans become bold.
        while (matcher.find()) {
            spannable.setSpan(StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }

        holder.titleTextView.text = spannable
        // The content description gets the same text as the title.
        holder.titleTextView.contentDescription = spannable
        // Exactly one of the two label views is visible, and each one receives the same
        // `resultLabel` text.
        if (searchViewModel.isNew) {
            holder.labelNewTextView.text = searchViewModel.resultLabel
            holder.labelNewTextView.visibility = View.VISIBLE
            holder.labelTextView.visibility = View.GONE
        } else {
            holder.labelTextView.text = searchViewModel.resultLabel
            holder.labelTextView.visibility = View.VISIBLE
            holder.labelNewTextView.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            // The bound position is captured here and passed to the listener with the model.
            listener?.onQueryResultClick(searchViewModel, position)
        }
    }

    private fun bindFooterViewHolder(holder: FooterViewHolder) {
        // The plural form is chosen by the archived count, and the query and count are supplied as
        // the format arguments; the result is passed through `Utils.fromHtml`.
        val str = context.resources?.getQuantityString(
            R.plurals.num_courses_search,
            archivedCollectionSize,
            trimmedQuery,
            archivedCollectionSize
        )
        if (str != null) {
            holder.textView.text = Utils.fromHtml(str)
        }
        holder.btnArchive.setOnClickListener {
            listener?.onArchiveFooterClick()
        }
    }

    private class ItemViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var titleTextView: TextView
        var labelTextView: TextView
        var labelNewTextView: TextView

        init {
            titleTextView = view.findViewById(R.id.text_view_title)
            labelTextView = view.findViewById(R.id.text_label)
            labelNewTextView = view.findViewById(R.id.text_label_new)
        }
    }

    private class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textView: TextView
        var btnArchive: Button

        init {
            textView = view.findViewById(R.id.text_view)
            btnArchive = view.findViewById(R.id.btn_archive)
        }
    }
}
