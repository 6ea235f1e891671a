/*
 * Reports the result of a backup as a snackbar anchored to the SettingsFragment's backup button.
 * Each StatusCallback method fetches the button through the fragment's view cache, asserts it is
 * not null, and hands a message to SnackbarHelper; only the text differs between failure, finish
 * and success.
 */
package app.autoreply.fragments;

import alina.allanas.autoreply.R;

import app.main.ResourceIds;
import app.main.storage.SnackbarHelper;
import app.net.StatusCallback;

import com.google.android.material.button.MaterialButton;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the backup result on the backup button.
 */
public final class BackupCallback implements StatusCallback {
    /**
     * Supplies both the cached btnBackup view and the localized success string, so its view must
     * still exist when a callback arrives.
     */
    public final SettingsFragment owner;
    /**
     * Prefix placed before the success text in onFinish. onFailure shows its own argument instead.
     */
    public final String message;

    public BackupCallback(SettingsFragment settingsFragment, String str) {
        this.owner = settingsFragment;
        this.message = str;
    }

    @Override
    public void onFailure(String message) {
        // The failure text comes straight from the caller, with no prefix or success string added.
        SnackbarHelper helper = SnackbarHelper.INSTANCE;
        MaterialButton btnBackup = (MaterialButton) this.owner.findCachedView(ResourceIds.btnBackup);
        Intrinsics.checkExpressionValueIsNotNull(btnBackup, "btnBackup");
        helper.showSnackbar(btnBackup, message);
    }

    @Override
    public void onFinish() {
        SnackbarHelper helper = SnackbarHelper.INSTANCE;
        MaterialButton btnBackup = (MaterialButton) this.owner.findCachedView(ResourceIds.btnBackup);
        Intrinsics.checkExpressionValueIsNotNull(btnBackup, "btnBackup");
        // Joins prefix and success text with one space: a prefix "A" and a text "B" give "A B".
        helper.showSnackbar(btnBackup, this.message + " " + this.owner.getString(R.string.backup_successfully));
    }

    /**
     * Shows the written backup's path and the success text on the backup button.
     */
    @Override
    public void onSuccess(String path) {
        SnackbarHelper helper = SnackbarHelper.INSTANCE;
        MaterialButton btnBackup = (MaterialButton) this.owner.findCachedView(ResourceIds.btnBackup);
        Intrinsics.checkExpressionValueIsNotNull(btnBackup, "btnBackup");
        helper.showSnackbar(btnBackup, path + " " + this.owner.getString(R.string.backup_successfully));
    }
}
