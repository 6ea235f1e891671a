/*
 * A dialog button listener that only dismisses its dialog; it holds no state, so the single
 * INSTANCE can serve any dialog.
 */
package app.main.storage;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    public static final DismissClickListener INSTANCE = new DismissClickListener();
}
