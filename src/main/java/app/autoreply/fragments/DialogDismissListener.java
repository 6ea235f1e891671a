/*
 * Stateless button listener; the shared INSTANCE can be attached to any number of dialogs, and the
 * button index is ignored.
 */
package app.autoreply.fragments;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
