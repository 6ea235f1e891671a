/*
 * Exercises the main screen's navigation and its on/off switch against a fresh database with
 * notification access granted. Each test starts on the rules list (FirstOptionFragment). It opens
 * screens through the drawer, the bottom bar, the centre button and the settings button, then
 * checks which fragment MainScreen.top finds in main_content. The last test ties the switch to the
 * isenable preference and to the foreground notification of the listener service.
 */
package com.prilavex.autoreply.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.prilavex.autoreply.FreshApp;
import com.prilavex.autoreply.MainScreen;
import com.prilavex.autoreply.notification.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import alina.allanas.autoreply.R;
import app.autoreply.fragments.AddRuleFragment;
import app.autoreply.fragments.FirstOptionFragment;
import app.autoreply.fragments.HelpFragment;
import app.autoreply.fragments.NotWorkingFragment;
import app.autoreply.fragments.RepeatTextFragment;
import app.autoreply.fragments.SettingsFragment;
import app.autoreply.fragments.StatusFragment;
import app.autoreply.fragments.TagsFragment;
import app.autoreply.fragments.ThirdOptionFragment;
import app.autoreply.fragments.WebServerFragment;
import app.autoreply.fragments.WhatsAppFragment;
import app.feedback.FeedbackFragment;
import app.prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {
    /**
     * Rebuilt before every test by startMainScreen, so no test sees another's back stack.
     */
    private MainActivity main;

    @Before
    public void startMainScreen() {
        // The database and preferences must be reset before the activity starts, or it would read
        // singletons tied to an earlier test's application.
        FreshApp.database();
        main = MainScreen.start();
    }

    /**
     * The toolbar's navigation arrow has no id of its own, so every ImageButton child except the
     * settings button is clicked. Idling then runs the fragment transaction the click posts.
     */
    private void pressBackArrow() {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && child.getId() != R.id.ibtnSetting) {
                child.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachDrawerScreenOpensAndBackReturns() {
        // labels and screens are paired by index: entry i must open screens[i].
        int[] labels = {R.string.menu_notworking, R.string.menu_status, R.string.menu_repeattext,
                R.string.menu_wa_direct, R.string.menu_feedback, R.string.menu_help};
        Class<?>[] screens = {NotWorkingFragment.class, StatusFragment.class, RepeatTextFragment.class,
                WhatsAppFragment.class, FeedbackFragment.class, HelpFragment.class};
        for (int i = 0; i < labels.length; i++) {
            assertTrue(screens[i].isInstance(MainScreen.openDrawerEntry(main, labels[i])));
            // Back must return to the rules list after each entry, so every drawer entry is opened
            // from the same starting screen.
            main.onBackPressed();
            assertTrue(MainScreen.top(main) instanceof FirstOptionFragment);
        }
    }

    @Test
    public void drawerLinksStartTheirIntentsAndLanguageAsks() {
        // These are matched by index with actions: more apps and messenger open a view link, while
        // contact us and share go through the chooser.
        int[] labels = {R.string.menu_moreapp, R.string.menu_messenger, R.string.menu_contactus, R.string.menu_share};
        // no mail app is installed, so contact us offers the chooser
        String[] actions = {Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_CHOOSER, Intent.ACTION_CHOOSER};
        for (int i = 0; i < labels.length; i++) {
            MainScreen.openDrawerEntry(main, labels[i]);
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent its own tap started.
            assertEquals(actions[i], shadowOf(main).getNextStartedActivity().getAction());
        }
        MainScreen.openDrawerEntry(main, R.string.menu_language);
        // Unlike the links, the language entry starts no activity and shows a dialog instead.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bottomBarSwitchesScreensTheBackArrowReturnsAndSettingsOpens() {
        // openTab skips the bar's centre child, so entries 2 and 3 are bar children 3 and 4.
        assertTrue(MainScreen.openTab(main, 1) instanceof TagsFragment);
        assertTrue(MainScreen.openTab(main, 2) instanceof WebServerFragment);
        assertTrue(MainScreen.openTab(main, 3) instanceof ThirdOptionFragment);
        assertTrue(MainScreen.openTab(main, 0) instanceof FirstOptionFragment);

        // The centre button is bar child 2 and is clicked directly, so the debounce wait that
        // openTab would do is done by hand here.
        MainScreen.waitASecond();
        ((ViewGroup) main.findViewById(R.id.navigationView)).getChildAt(2).performClick();
        assertTrue(MainScreen.top(main) instanceof AddRuleFragment);
        // The on/off switch is hidden while a rule is being added and must come back once the back
        // arrow returns to the list.
        assertEquals(View.GONE, main.findViewById(R.id.swActive).getVisibility());
        pressBackArrow();
        assertTrue(MainScreen.top(main) instanceof FirstOptionFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.swActive).getVisibility());

        MainScreen.waitASecond();
        main.findViewById(R.id.ibtnSetting).performClick();
        assertTrue(MainScreen.top(main) instanceof SettingsFragment);
    }

    @Test
    public void theOnOffSwitchStoresIsenableAndRefreshesTheListenersNotification() {
        // Creating the service directly makes it post its foreground notification, which the
        // switch later stops and restores.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        SwitchCompat active = main.findViewById(R.id.swActive);
        assertTrue(active.isChecked());

        // The switch starts on, so this tap turns it off. The read below uses a default of true,
        // so a false can only come from the stored write.
        active.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, AppPreferences.holder.getInstance().getPreference("isenable", true));
        assertTrue(shadowOf(service).isForegroundStopped());

        active.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default is false this time, so a true proves the switch stored isenable again.
        assertEquals(Boolean.TRUE, AppPreferences.holder.getInstance().getPreference("isenable", false));
        assertFalse(shadowOf(service).isForegroundStopped());
    }
}
