/*
 * Checks that preference values written through the singleton can be read back under the same
 * string keys after the singleton is dropped and rebuilt.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;

import com.prilavex.autoreply.FreshApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {
    @Test
    public void keepsValuesUnderTheKeysTheAppUses() {
        // Resetting the singletons first means the first reads see the defaults of a fresh
        // install: theme 23 and isenable true.
        FreshApp.database();
        AppPreferences preferences = AppPreferences.holder.getInstance();
        assertEquals(23, preferences.getActiveTheme());
        assertEquals(Boolean.TRUE, preferences.getPreference("isenable", true));

        preferences.savePreference("active_theme", 4);
        preferences.savePreference("isenable", false);
        preferences.savePreference("appLanguage", 2);
        preferences.savePreference("webserver_passcode", "1234");

        // Clearing the static instance makes getInstance build a new object, so the reads below go
        // through an instance other than the one written to.
        AppPreferences.instance = null;
        AppPreferences reopened = AppPreferences.holder.getInstance();
        assertEquals(4, reopened.getActiveTheme());
        assertEquals(Boolean.FALSE, reopened.getPreference("isenable", true));
        // appLanguage is read as a Number and narrowed with intValue, so the check holds whatever
        // numeric type the store hands back.
        assertEquals(2, ((Number) reopened.getPreference("appLanguage", 0)).intValue());
        assertEquals("1234", reopened.getPreference("webserver_passcode", ""));
    }
}
