/*
 * Backs the navigation drawer list with one header row and the menu labels from a string array
 * resource. The constructor loads the labels, puts a null placeholder at index 0 for the header,
 * and can drop one entry depending on the stored purchase flag. Position 0 uses view type 1 and
 * the header layout; every other position uses type 2 and the row layout. On binding, each row's
 * icon is picked first by matching its label text, then by how far the row is from the end of the
 * list. Each row's container gets a MenuItemClickListener built from this adapter and the label.
 */
package app.autoreply.adapter

import alina.allanas.autoreply.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPreferences

/**
 * Adapter of the navigation drawer menu: a header row followed by the menu entries
 */

class MenuAdapter(val context: Context, val listener: OnMenuClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index 0 is null for the header. Other indices hold labels, so an index here is also the
     * adapter position.
     */
    private val items = arrayListOf<String?>()

    init {
        items.addAll(context.resources.getStringArray(R.array.array_menus).toList())
        // Inserting at 0 moves every resource entry up by one, so resource entry k ends up at
        // index k+1.
        items.add(0, null) //for HEADER
        if (items.size >= 5){
            val appPurchase = AppPreferences.holder.instance.getPreference("appPurchase", false)
            // The flag defaults to false. When it is true, index 5 (the fifth resource entry after
            // the shift) is removed and later rows move up one place, which also changes their
            // distance from the end.
            if (appPurchase){
                // once the app is purchased the entry at index 5 is dropped
                items.removeAt(5)
            }
        }
    }

    interface OnMenuClickListener {
        fun onItemClick(item: String)
    }

    // 1 = header row, 2 = menu row
    override fun getItemViewType(position: Int): Int {
        return if (position == 0)
            1
        else
            2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The header holder gets null fields, because MenuViewHolder only looks up views for type
        // 2.
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.nav_header_main, parent, false)
            MenuViewHolder(view, viewType)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_menu_item, parent, false)
            MenuViewHolder(view, viewType)
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder as MenuViewHolder
        // Position 0 is the header and takes no label, icon or click listener.
        if (position != 0) {
            val item = items[position]
            row.label!!.text = item
            // Holders are recycled, so the badge is hidden on every bind. Only the two tail
            // branches below show it again.
            row.adBadge!!.visibility = View.GONE
            // Branches are tested top to bottom, so a label that matches one of the named strings
            // keeps that icon even when it sits in the tail positions.
            when {
                item.equals(context.getString(R.string.menu_notworking), true) -> {
                    row.icon!!.setImageResource(R.drawable.ic_notworking)
                }
                item.equals(context.getString(R.string.menu_status), true) -> {
                    row.icon!!.setImageResource(R.drawable.ic_status)
                }
                item.equals(context.getString(R.string.menu_repeattext), true) -> {
                    row.icon!!.setImageResource(R.drawable.ic_repeat)
                }
                item.equals(context.getString(R.string.menu_wa_direct), true) -> {
                    row.icon!!.setImageResource(R.drawable.ic_dialpad)
                }
                item.equals(context.getString(R.string.menu_upgradetopro), true) -> {
                    row.icon!!.setImageResource(R.drawable.ic_premium)
                }
                // Tail rows are matched by distance from the end. With 12 items, position 5 is
                // size-7 and gets the badge and the more-app icon, and position 11 is size-1 and
                // gets the language icon.
                items.size-7 == position -> {
                    row.adBadge!!.visibility = View.VISIBLE
                    row.icon!!.setImageResource(R.drawable.ic_more_app)
                }
                items.size-6 == position -> {
                    row.adBadge!!.visibility = View.VISIBLE
                    row.icon!!.setImageResource(R.drawable.ic_messenger)
                }
                items.size-5 == position -> {
                    row.icon!!.setImageResource(R.drawable.ic_feedback)
                }
                items.size-4 == position -> {
                    row.icon!!.setImageResource(R.drawable.ic_contact_us)
                }
                items.size-3 == position -> {
                    row.icon!!.setImageResource(R.drawable.ic_share)
                }
                items.size-2 == position -> {
                    row.icon!!.setImageResource(R.drawable.ic_help)
                }
                items.size-1 == position -> {
                    row.icon!!.setImageResource(R.drawable.ic_language)
                }
            }
            row.container!!.setOnClickListener(MenuItemClickListener(this, item))
        }
    }

    inner class MenuViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
        var container: LinearLayout? = null
        var label: AppCompatTextView? = null
        var icon: ImageView? = null
        var adBadge: AppCompatTextView? = null

        init {
            // Only menu rows look up their four views. Header holders keep all four as null.
            if (viewType == 2) {
                container = view.findViewById<View>(R.id.row_menu_item_llDrawerItem) as LinearLayout
                label = view.findViewById<View>(R.id.row_menu_item_tvDrawerItemName) as AppCompatTextView
                icon = view.findViewById<View>(R.id.row_menu_item_ivDrawerItem) as ImageView
                adBadge = view.findViewById<View>(R.id.tvAds) as AppCompatTextView
            }
        }
    }

}
