/*
 * Ignores which button was pressed; holding no state, the single shared INSTANCE can be attached
 * to every dialog that only needs closing.
 */
package app.autoreply.fragments;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 */
public final class CancelListener implements DialogInterface.OnClickListener {

    public static final CancelListener INSTANCE = new CancelListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
