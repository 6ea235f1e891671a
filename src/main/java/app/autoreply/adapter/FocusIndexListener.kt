package app.autoreply.adapter

import android.view.View

class FocusIndexListener(private val owner: ReplyMessageAdapter.ReplyMessageViewHolder) : View.OnFocusChangeListener{
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v != null) {
            if (hasFocus) {
                try {
                    val position : Int = v.tag as Int
                    // Keeps the tag of the most recently focused row in unusedIndex. Losing focus
                    // leaves it unchanged, and a non-Int tag is ignored.
                    owner.adapter.unusedIndex = position
                } catch (e: Exception) {

                }
            }

        }
    }

}
