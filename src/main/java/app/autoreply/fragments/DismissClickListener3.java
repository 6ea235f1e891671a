package app.autoreply.fragments;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 */
public final class DismissClickListener3 implements DialogInterface.OnClickListener {

    /**
     * One stateless instance, shared by every dialog that uses it.
     */
    public static final DismissClickListener3 INSTANCE = new DismissClickListener3();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
