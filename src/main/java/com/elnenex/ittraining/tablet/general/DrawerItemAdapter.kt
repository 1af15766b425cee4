/*
 * Builds the rows of the drawer list using two view types. A SettingsDrawerItem row uses the
 * settings layout and shows the full name plus the username; every other row shows an icon and a
 * title. getItemViewType and getViewTypeCount tell the ListView which recycled views fit which
 * row. getView reuses a ViewHolder kept in each view's tag. update swaps the contents of the list
 * that ArrayAdapter itself wraps, then notifies the ListView.
 */
package com.elnenex.ittraining.tablet.general

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.model.DrawerItem
import com.elnenex.ittraining.tablet.model.SettingsDrawerItem

class DrawerItemAdapter(private val mContext: Context, private val mDrawerItems: MutableList<DrawerItem>, private var settingsSelected: Boolean = false) : ArrayAdapter<DrawerItem>(mContext, 0, mDrawerItems) {

    /**
     * The type is chosen by the runtime class of the item. For example, position 0 holds a
     * SettingsDrawerItem in DrawerActivity and so gets type 1.
     */
    override fun getItemViewType(position: Int): Int {
        val drawerItem = getItem(position)

        return if (drawerItem is SettingsDrawerItem) {
            VIEW_TYPE_SETTINGS_DRAWER_ITEM
        } else {
            VIEW_TYPE_DRAWER_ITEM
        }
    }

    override fun getView(position: Int, inConvertView: View?, parent: ViewGroup): View {
        var convertView = inConvertView
        val viewType = getItemViewType(position)

        val holder: ViewHolder
        if (convertView == null) {
            // A new view is inflated only when there is nothing to recycle. Its layout follows the
            // row type, and its ViewHolder is stored in the tag.
            convertView = LayoutInflater.from(mContext).inflate(when (viewType) {
                VIEW_TYPE_SETTINGS_DRAWER_ITEM -> R.layout.adapter_settings_drawer_item
                else -> R.layout.adapter_drawer_item
            }, parent, false)
            holder = ViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            // The ListView passes only convertViews of the same type, so this tag always holds a
            // holder built for the matching layout.
            holder = convertView.tag as ViewHolder
        }

        val drawerItem = getItem(position)

        if (drawerItem != null) {
            // context here is the mContext given to ArrayAdapter. The icon's content description
            // reuses the item's title.
            holder.iconImageView.setImageDrawable(ContextCompat.getDrawable(context, drawerItem.iconResourceId))
            holder.iconImageView.contentDescription = drawerItem.title
            holder.titleTextView.text = drawerItem.title

            if (viewType == VIEW_TYPE_SETTINGS_DRAWER_ITEM) {
                val settingsDrawerItem = drawerItem as SettingsDrawerItem
                // For the settings row, the title text is replaced by the user's full name, while
                // the icon description keeps the settings title.
                holder.titleTextView.text = settingsDrawerItem.fullName

                // findViewById returns null when the inflated layout has no subtitle view, so the
                // username is set only if one exists.
                if (holder.subtitleTextView != null) {
                    holder.subtitleTextView.text = settingsDrawerItem.username
                }
            }
        }

        return convertView
    }

    fun update(drawerItems: List<DrawerItem>) {
        // mDrawerItems is the same list handed to ArrayAdapter, so clearing and refilling it in
        // place changes what getItem and getCount return.
        mDrawerItems.clear()
        mDrawerItems.addAll(drawerItems)

        notifyDataSetChanged()
    }

    /**
     * Every value returned by getItemViewType must fall between 0 and this count minus one; here
     * those values are 0 and 1.
     */
    override fun getViewTypeCount(): Int {
        return VIEW_TYPE_COUNT
    }

    /**
     * The View holder implementation for the adapter
     */
    private class ViewHolder(view: View) {
        /**
         * Caches the view lookups so that recycled rows skip findViewById.
         */
        val iconImageView = view.findViewById<ImageView>(R.id.image_view_icon)
        val titleTextView = view.findViewById<TextView>(R.id.text_view_title)
        val subtitleTextView: TextView?

        init {
            subtitleTextView = view.findViewById<TextView>(R.id.text_view_subtitle)
        }
    }

    companion object {
        private const val VIEW_TYPE_COUNT = 2

        private const val VIEW_TYPE_DRAWER_ITEM = 0
        private const val VIEW_TYPE_SETTINGS_DRAWER_ITEM = 1
    }
}
