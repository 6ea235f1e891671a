/*
 * Copies each edit of a header value field into the owning adapter's values, at the index stored
 * in the row view's tag, with surrounding whitespace trimmed. Only afterTextChanged does any work.
 */
package app.autoreply.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class HeaderValueTextWatcher(
        /**
         * viewholder
         */
        var owner: HeaderEditAdapter.HeaderViewHolder,

        /**
         * rootview
         */
        var view: View

) : TextWatcher {

    override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
    ) {
    }

    override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
    ) {
    }

    override fun afterTextChanged(editable: Editable?) {

        // A missing or non-Int tag, or an index outside values, throws here and the edit is
        // dropped.
        try {

            val index = view.tag as Int
            owner.adapter.values[index] = editable.toString().trim()

        } catch (exception: Exception) {

            //do nothing

        }

    }

}
