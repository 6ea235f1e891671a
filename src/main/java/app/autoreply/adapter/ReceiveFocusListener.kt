/*
 * Handles focus changes on rows of ReceiveMessageAdapter. It acts only when a non-null view gains
 * focus and reads the view's tag as an Int inside a try.
 */
package app.autoreply.adapter

import android.view.View

class ReceiveFocusListener(
    private val owner: ReceiveMessageAdapter.ReceiveMessageViewHolder
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v != null) {
            if (hasFocus) {
                try {
                    val position : Int = v.tag as Int
                } catch (e: Exception) {}
            }
        }
    }
}
