package app.autoreply.adapter

import android.view.View

class ReplyFocusListener(private val owner: ReplyMessageAdapter.ReplyMessageViewHolder) : View.OnFocusChangeListener{
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v != null) {
            if (hasFocus) {
                try {
                    val position : Int = v.tag as Int
                    // Keeps the tag of the most recently focused row in focusedIndex. Losing focus
                    // leaves it unchanged, and a non-Int tag is ignored.
                    owner.adapter.focusedIndex = position
                } catch (e: Exception) {

                }
            }

        }
    }

}
