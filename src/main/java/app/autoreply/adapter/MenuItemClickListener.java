/*
 * Click handler that passes its stored text to the OnMenuClickListener that the owning MenuAdapter
 * returns at click time. A null text throws instead of reaching the listener.
 */
package app.autoreply.adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class MenuItemClickListener implements View.OnClickListener {
    public final MenuAdapter owner;
    public final String text;

    @Override
    public final void onClick(View view) {
        MenuAdapter.OnMenuClickListener listener = this.owner.getListener();
        String value = this.text;
        if (value != null) {
            listener.onItemClick(value);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public MenuItemClickListener(MenuAdapter owner, String text) {
        this.owner = owner;
        this.text = text;
    }
}
