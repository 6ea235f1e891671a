package app.autoreply.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/**
 * A watcher to listen to the text entered by the user in the 'edit text view' of a row.
 *
 * The view's tag holds the index of the row; the trimmed text is stored at that index
 * in the adapter's list of reply messages
 */
class ItemTextWatcher(
    private val owner: ReplyMessageAdapter.ReplyMessageViewHolder,
    private val ownerView: View
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    /**
     * The tag is read on every change, so a recycled view writes to the row it is bound to now. A
     * bad tag or an out-of-range index is swallowed and the edit is dropped.
     */
    override fun afterTextChanged(position: Editable?) {
        try {
            val index: Int = ownerView.tag as Int
            owner.adapter.replyMessages[index] = position.toString().trim()
        } catch (e: Exception) {}
    }


}
