/*
 * Applies a colour pick from the theme sheet: the chosen value is stored as active_theme, a
 * refresh event is posted on the default EventBus, the theme sheet is cancelled and MainActivity
 * is restarted.
 */
package app.autoreply.fragments;

import android.content.Intent;

import app.autoreply.adapter.ColorAdapter;
import app.event.RefreshEvent;
import app.prefs.AppPreferences;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.prilavex.autoreply.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

/**
 * Stores the selected theme and restarts the main activity.
 */
public final class ThemeSelectListener implements ColorAdapter.OnColorSelectedListener {
    public final SettingsFragment owner;

    public ThemeSelectListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public void onColorSelected(int item) {
        // Saved before anything else, so the preference and the event persist even if themeDialog
        // is null and the method throws.
        AppPreferences.holder.getInstance().savePreference("active_theme", item);
        EventBus.getDefault().post(new RefreshEvent("refreshThemeWeb"));
        BottomSheetDialog themeDialog = this.owner.themeDialog;
        if (themeDialog != null) {
            themeDialog.cancel();
            Intent intent = new Intent(this.owner.getActivity(), MainActivity.class);
            // These flags clear the whole task, so the old activity stack is discarded and
            // MainActivity starts fresh.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.owner.startActivity(intent);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("themeDialog");
        throw null;
    }
}
