package app.autoreply.adapter

import alina.allanas.autoreply.R
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Color list adapter
 */
class ColorAdapter(

    /**
     * Context
     */
    private var context: Context,

    /**
     * Index of the current selected color
     */
    private var selectedColor: Int,

    /**
     * Color selected listener
     */
    private var colorSelectedListener: OnColorSelectedListener

) : ClickDebouncingAdapter() {

    /**
     * Colors
     */
    private var colors: IntArray = context.resources.getIntArray(R.array.colorsArray)

    /**
     * Color viewholder class
     */
    inner class ColorViewHolder(
            /**
             * current item view
             */
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * FrameLayout contain label color
         */
        var colorFrame: FrameLayout

        /**
         * View show the  border when item is selected
         */
        var ringView: AppCompatTextView

        /**
         * Label color
         */
        var colorTextView: AppCompatTextView

        //initialize variable
        init {
            // These ids must exist in row_colors, and tvColor's background must be a
            // GradientDrawable for the cast in onBindViewHolder.
            colorFrame = itemView.findViewById(R.id.frColorMain)
            ringView = itemView.findViewById(R.id.tvBgRing)
            colorTextView = itemView.findViewById(R.id.tvColor)
        }
    }

    /**
     * Bind the data into view holder at position
     *
     * @param holder view holder to bind the data in
     * @param position Position to insert the item
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Only ColorViewHolder is ever created, so this check always passes. The position indexes
        // colorsArray, and selectedColor is compared against it to choose the ring. The frame's
        // tag stores the same index, and onClick reads it back as the new selection. The listener
        // therefore receives an index into colors, not a color value.
        if (holder is ColorViewHolder) {

            //get color at current position
            val color = colors[holder.adapterPosition]

            //get drawable contain the color label
            val drawable: GradientDrawable = holder.colorTextView.background as GradientDrawable

            //change color drawable
            drawable.setColor(color)

            //check if current selected color index is the current position
            if (selectedColor == position) {

                //change ring drawable to border
                holder.ringView.background =
                        ContextCompat.getDrawable(context, R.drawable.dotselectedborder)

            } else {

                //change ring drawable to transparent
                holder.ringView.background =
                        ContextCompat.getDrawable(context, R.drawable.dot_transparent)

            }

            //set tag to frame of current position
            holder.colorFrame.tag = holder.adapterPosition

            //set click listener to label frame item
            holder.colorFrame.setOnClickListener(this)

        }

    }

    /**
     * Create view holder at position
     *
     * @param parent parent of view holder
     * @param viewType view type at position
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        //infalte view holder layout
        val view = LayoutInflater.from(context).inflate(R.layout.row_colors, parent, false)

        //return view holder
        return ColorViewHolder(view)
    }

    /**
     * Get list size
     */
    override fun getItemCount(): Int = colors.size

    /**
     * On click listener
     */
    override fun onClick(v: View?) {

        //if item tag is not null
        if (v!!.tag != null) {

            //set selected color to color tag
            selectedColor = v.tag as Int
            notifyDataSetChanged()

            //trigger on color selected listener
            colorSelectedListener.onColorSelected(v.tag as Int)

        }

    }

    /**
     * Color selected listener
     */
    interface OnColorSelectedListener {

        /**
         * Trigger when color is selected
         *
         * @param color Index of the selected color
         */
        fun onColorSelected(color: Int)

    }

}
