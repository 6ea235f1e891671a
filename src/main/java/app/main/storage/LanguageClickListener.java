/*
 * Handles a choice in a language dialog: it saves the chosen position as the appLanguage
 * preference, closes the dialog and relaunches MainActivity in a new task.
 */
package app.main.storage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.prefs.AppPreferences;

import com.prilavex.autoreply.activity.MainActivity;

public final class LanguageClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public LanguageClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the clicked item's position; boxing it as an Integer makes savePreference use
        // putInt and commit it.
        AppPreferences.holder.getInstance().savePreference("appLanguage", Integer.valueOf(which));
        dialog.dismiss();
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK discards the existing activity stack, so the main screen starts
        // fresh. NEW_TASK also lets a context that is not an activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
