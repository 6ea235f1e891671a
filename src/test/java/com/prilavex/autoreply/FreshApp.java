package com.prilavex.autoreply;

import org.robolectric.RuntimeEnvironment;

import com.prilavex.autoreply.databse.AutoReplyDatabase;

import app.prefs.AppPreferences;

/**
 * Robolectric gives each test a new application and data folder but keeps static fields: the
 * database and preferences singletons are opened again for the test's application.
 */
public final class FreshApp {
    private FreshApp() {
    }

    public static AutoReplyDatabase database() {
        if (AutoReplyDatabase.instance != null) {
            AutoReplyDatabase.instance.close();
            AutoReplyDatabase.instance = null;
        }
        AppPreferences.instance = null;
        return AutoReplyDatabase.getInstance(RuntimeEnvironment.getApplication());
    }
}
