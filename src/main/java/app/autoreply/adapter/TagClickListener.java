/*
 * Click handler for a tag row's card; it passes its stored row position to the SelectionListener
 * that the owning TagRowAdapter holds at click time.
 */
package app.autoreply.adapter;

import android.view.View;

public final class TagClickListener implements View.OnClickListener {
    public final TagRowAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        this.adapter.listener.onSelected(this.position);
    }

    public TagClickListener(TagRowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
