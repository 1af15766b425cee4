/*
 * Shows a leaderboard as a RecyclerView list: a title row, a header row with the score column
 * label, then one row per display model. getItemViewType puts the title at position 0 and the
 * header at 1, and getItemCount adds those two rows, so an item at position p reads list index p -
 * 2. onCreateViewHolder inflates a layout for each view type, and onBindViewHolder sends header
 * and item holders to their bind methods. update swaps the list contents in place and redraws
 * every row.
 */
package com.elnenex.ittraining.tablet.leaderboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.elnenex.ittraining.tablet.R
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.text.NumberFormat

/**
 * The given list is kept and changed by update, so the caller's list is cleared and refilled too.
 */
class LeaderboardAdapter(
    private val leaderboardRecords: MutableList<LeaderboardViewModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_TITLE = 0
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_ITEM = 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Title holders fall through to the empty else branch and get nothing bound.
        when (holder.itemViewType) {
            VIEW_TYPE_HEADER -> bindHeaderViewHolder(holder as HeaderViewHolder)
            VIEW_TYPE_ITEM -> bindItemViewHolder(holder as ItemViewHolder, position)
            else -> {
            }
        }
    }

    // Two extra rows for the title and the header
    override fun getItemCount() = leaderboardRecords.size + 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_TITLE -> TitleViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.adapter_leaderboard_title, parent, false
                )
            )
            VIEW_TYPE_HEADER -> HeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.adapter_leaderboard_header, parent, false
                )
            )
            else -> ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.adapter_leaderboard_item, parent, false
                )
            )
        }
    }

    private fun bindItemViewHolder(holder: ItemViewHolder, position: Int) {
        // Positions 0 and 1 are the title and header, so position 2 reads index 0.
        val model = leaderboardRecords[position - 2]
        Picasso.get().load(model.avatarLargeUrl).into(holder.imgAvatar)
        // The page's 25 records are numbered by list order: position 2 shows "1." and position 26
        // shows "25.". From position 27 on, the record's own rank is shown.
        holder.txtRank.text = ((if (position < 27) position - 1 else model.rank.toInt()).toString() + ".")
        holder.txtDisplayName.text = model.displayName
        // Formatted with the default locale's grouping, e.g. 12345 may read "12,345".
        holder.txtScore.text = NumberFormat.getInstance().format(model.quizPoints)

        val context = holder.itemView.context
        context?.let {
            // The current user's row uses the bold font on rank, name and score; both branches set
            // the typeface because a recycled holder keeps the font of the row it last showed.
            val typeface = if (model.isCurrentUser) {
                ResourcesCompat.getFont(it, R.font.source_sans_pro_bold)
            } else {
                ResourcesCompat.getFont(it, R.font.source_sans_pro)
            }
            holder.txtDisplayName.typeface = typeface
            holder.txtRank.typeface = typeface
            holder.txtScore.typeface = typeface

            // The last item sits at position size + 1, e.g. 25 records end at position 26, which
            // gets the bottom card background and no keyline; every other row resets to a plain
            // background with a visible keyline, since holders are reused.
            if (position == leaderboardRecords.size + 1) {
                holder.itemView.background = ContextCompat.getDrawable(
                    it,
                    R.drawable.card_background_bottom
                )
                holder.keyline.visibility = View.GONE
            } else {
                holder.itemView.background = ContextCompat.getDrawable(
                    it,
                    R.color.opaque_white
                )
                holder.keyline.visibility = View.VISIBLE
            }
        }
    }

    private fun bindHeaderViewHolder(holder: HeaderViewHolder) {
        // Only the score column label is set on the header; the rest of its layout is left as
        // inflated.
        holder.txtScore.text = holder.itemView.context.getString(R.string.text_quiz_points)
    }

    /**
     * Clears before adding so only the new records remain; notifyDataSetChanged rebinds all rows,
     * the title and header included.
     */
    fun update(updatedLeaderboardRecords: List<LeaderboardViewModel>) {
        leaderboardRecords.clear()
        leaderboardRecords.addAll(updatedLeaderboardRecords)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_TITLE
            1 -> VIEW_TYPE_HEADER
            else -> VIEW_TYPE_ITEM
        }
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var txtRank: TextView = view.findViewById(R.id.txt_rank)
        var imgAvatar: CircleImageView = view.findViewById(R.id.img_avatar)
        var txtDisplayName: TextView = view.findViewById(R.id.txt_display_name)
        var txtScore: TextView = view.findViewById(R.id.txt_score)
        var keyline: View = view.findViewById(R.id.view_keyline)
    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var txtScore: TextView = view.findViewById(R.id.txt_score)
    }

    inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
