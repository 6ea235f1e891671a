/*
 * Wraps one SharedPreferences file, named after the app package, behind a shared instance created
 * on first use through holder.getInstance(). savePreference picks the typed put from the value's
 * runtime class and commits. getPreference reads the raw stored map and falls back to a default.
 * Both class initialization and the constructor read AppAutoReply.instance, so the application
 * must be set before the class is first used.
 */
package app.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.prilavex.autoreply.AppAutoReply;

public final class AppPreferences {
    public final SharedPreferences preferences;

    public AppPreferences() {
        instance = this;
        final Application application = AppAutoReply.instance;
        if (application == null) {
            throw new NullPointerException();
        }
        // The file is named after the package.
        this.preferences = application.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    }

    static {
        // Runs once, on first use of the class; a null application throws here, so class
        // initialization fails and the class cannot be used afterwards.
        Application application = AppAutoReply.instance;
        if (application != null) {
            packageName = application.getPackageName();
        } else {
            throw new NullPointerException();
        }
    }

    public static final class InstanceHolder {
        public InstanceHolder() {
        }

        // Lazily creates the shared preferences instance.
        public final AppPreferences getInstance() {
            // Locks on the single static holder, so concurrent first calls create only one
            // AppPreferences.
            synchronized (this) {
                if (instance == null) {
                    instance = new AppPreferences();
                }
                AppPreferences appPreferences = instance;
                if (appPreferences != null) {
                    return appPreferences;
                }
                throw new NullPointerException();
            }
        }
    }

    public final void savePreference(String key, Object obj) {
        SharedPreferences.Editor editor = preferences.edit();
        // A null obj writes nothing but still commits. An unsupported type throws before commit,
        // so nothing is saved. An Enum is stored as the string from its toString().
        if (obj instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Integer) {
            editor.putInt(key, ((Integer) obj).intValue());
        } else if (obj instanceof Float) {
            editor.putFloat(key, ((Float) obj).floatValue());
        } else if (obj instanceof Long) {
            editor.putLong(key, ((Long) obj).longValue());
        } else if (obj instanceof String) {
            editor.putString(key, (String) obj);
        } else if (obj instanceof Enum) {
            editor.putString(key, obj.toString());
        } else if (obj != null) {
            throw new RuntimeException("Attempting to save non-supported preference");
        }
        // commit() writes the change synchronously before returning.
        editor.commit();
    }

    public final <T> T getPreference(String key, T defaultValue) {
        // getAll() does no type check, so the cast to T is unchecked; a stored value of another
        // type fails only where the caller uses it.
        final Object obj = preferences.getAll().get(key);
        return obj != null ? (T) obj : defaultValue;
    }



    public static final InstanceHolder holder = new InstanceHolder();
    public static final String packageName;

    public final int getActiveTheme() {
        // Falls back to 23 when active_theme is unset; going through Number turns the stored
        // Integer into an int.
        return ((Number) getPreference("active_theme", 23)).intValue();
    }

    public static AppPreferences instance;
}
