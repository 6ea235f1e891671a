/*
 * Handles the add/remove button of a header row. An "add" tag, in any letter case, appends an
 * empty key and value; any other tag removes the pair at the stored position from both lists. The
 * whole list is then redrawn.
 */
package app.autoreply.adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class HeaderRowClickListener implements View.OnClickListener {
    public final HeaderEditAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        Intrinsics.checkExpressionValueIsNotNull(view, "it");
        if (kotlin.text.StringsKt.equals(view.getTag().toString(), "add", true)) {
            this.adapter.keys.add("");
            this.adapter.values.add("");
        } else {
            try {
                this.adapter.keys.remove(this.position);
                this.adapter.values.remove(this.position);
            } catch (Exception e) {
            }
        }

        // A full refresh rebinds every row, so the position tags and the add/remove icons match
        // the new list.
        this.adapter.notifyDataSetChanged();
    }

    public HeaderRowClickListener(HeaderEditAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
