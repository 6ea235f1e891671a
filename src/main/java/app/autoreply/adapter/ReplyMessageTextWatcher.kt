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
class ReplyMessageTextWatcher(
    private val owner: ReplyMessageAdapter.ReplyMessageViewHolder,
    private val ownerView: View
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * The tag is read on every change, so a recycled view writes to the row it is bound to now. A
     * bad tag or an out-of-range index is swallowed and the edit is dropped.
     */
    override fun afterTextChanged(editable: Editable?) {
        try {
            val index: Int = ownerView.tag as Int
            owner.adapter.replyMessages[index] = editable.toString().trim()
        } catch (e: Exception) {}
    }


}
