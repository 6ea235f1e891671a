/*
 * Click handler for one chip; it reports its stored row position to the SelectionListener that the
 * owning ChipAdapter holds at click time.
 */
package app.autoreply.adapter;

import android.view.View;

public final class ChipClickListener implements View.OnClickListener {
    public final ChipAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        this.adapter.listener.onSelected(this.position);
    }

    public ChipClickListener(ChipAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
