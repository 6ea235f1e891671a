/*
 * A dialog button listener that dismisses its dialog on any click and carries a boolean fixed at
 * construction.
 */
package app.main.storage;

import android.content.DialogInterface;

public final class DismissFlagListener implements DialogInterface.OnClickListener {
    public final boolean flag;

    public DismissFlagListener(boolean flag) {
        this.flag = flag;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
