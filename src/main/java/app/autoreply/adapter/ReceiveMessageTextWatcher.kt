package app.autoreply.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/**
 * A watcher to listen to the text entered by the user in the 'edit text view' of a row.
 *
 * The view's tag holds the index of the row; the trimmed text is stored at that index
 * in the adapter's list of received messages
 */
class ReceiveMessageTextWatcher(
    private val owner: ReceiveMessageAdapter.ReceiveMessageViewHolder,
    private val ownerView: View
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * The tag is read on every change rather than captured, so a recycled view writes to the row
     * it is bound to now. A missing or non-Int tag, or an index outside receiveMessages, is
     * swallowed and the edit is not stored.
     */
    override fun afterTextChanged(editable: Editable?) {
        try {
            val index: Int = ownerView.tag as Int
            owner.adapter.receiveMessages[index] = editable.toString().trim()
        } catch (e: Exception) {}
    }
}
