package app.autoreply.fragments;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 */
public final class DismissClickListener2 implements DialogInterface.OnClickListener {
    /**
     * Shared stateless instance; the handler only dismisses the dialog.
     */
    public static final DismissClickListener2 INSTANCE = new DismissClickListener2();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
