package app.ui.dialog;

/**
 * Told which option of a choice (a dialog's list or the bottom bar) was picked: its index and its
 * name.
 */
public interface OnDialogChoiceListener {
    void onDialogOptionSelected(int selectedItem, String itemName);
}
