/*
 * Dialog click handler that only dismisses its dialog, whichever button was pressed.
 */
package app.autoreply.fragments;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so this one shared instance serves every dialog.
     */
    public static final DismissListener INSTANCE = new DismissListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
