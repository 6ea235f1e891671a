/*
 * Holds no state, so one shared INSTANCE serves every dialog; which button was clicked makes no
 * difference.
 */
package app.autoreply.fragments;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 */
public final class StatusVideosDismissListener implements DialogInterface.OnClickListener {
    public static final StatusVideosDismissListener INSTANCE = new StatusVideosDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
