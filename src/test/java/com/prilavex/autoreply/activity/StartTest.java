/*
 * Follows the splash screen on a fresh install. On start the splash imports default rules, asks
 * for storage and, once storage is allowed, routes by notification access to the permission screen
 * or the main screen. A refusal of storage is tested both ways. With a rationale, a dialog
 * explains and asks again. Without one, which stands for "don't ask again", the easypermissions
 * app settings activity is started.
 */
package com.prilavex.autoreply.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavex.autoreply.FreshApp;
import com.prilavex.autoreply.MainScreen;
import com.prilavex.autoreply.databse.AutoReplyDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import alina.allanas.autoreply.R;
import app.autoreply.fragments.FirstOptionFragment;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void freshInstall() {
        // Each test begins with fresh singletons, so the splash's first-run rule import happens
        // again.
        FreshApp.database();
    }

    /** Starts the launcher; the user allows storage; two seconds later the splash routes on. */
    private static Intent startFromLauncher() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The permission is read from the splash's own request instead of being assumed, and the
        // assertion pins it to storage.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // A non-empty rule table shows that the defaults were imported during setup, before any
        // permission answer.
        assertFalse(AutoReplyDatabase.instance.replyRuleDao().getAll().isEmpty());

        // The grant is set in the shadow application before the result is delivered, so later
        // checks agree with the answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        splash.onRequestPermissionsResult(1000, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The splash finishes itself as it routes, so a back press cannot return to it.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunImportsTheDefaultRulesAsksForStorageAndOpensThePermissionScreen() {
        assertEquals(PermissionActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void withNotificationAccessTheMainScreenListsTheImportedRules() {
        // Granting access before launch sends the route to the main screen instead of the
        // permission screen.
        MainScreen.grantNotificationAccess();
        Intent next = startFromLauncher();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(MainScreen.top(main) instanceof FirstOptionFragment);
        RecyclerView rules = main.findViewById(R.id.rvRules);
        // The list's item count equals the stored rule count, so every imported rule is listed.
        assertEquals(AutoReplyDatabase.instance.replyRuleDao().getAll().size(), rules.getAdapter().getItemCount());
    }

    /** The user refuses storage with "don't ask again": the library's app settings screen opens. */
    @Test
    public void storageRefusedForGoodOpensTheAppSettingsScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // With activity checking on, starting an intent that no declared activity resolves would
        // fail, so the app settings activity must be declared.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A denial while no rationale is to be shown is how the library recognises a permanent
        // refusal.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], false);
        splash.onRequestPermissionsResult(1000, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(AppSettingsDialogHolderActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** The user refuses storage once: the splash tells why and asks again. */
    @Test
    public void storageRefusedOnceExplainsAndAsksAgain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], true);
        splash.onRequestPermissionsResult(1000, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // Idling lets the rationale dialog, posted after the denial, appear before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale != null && rationale.isShowing());
        // The dialog's message must be the app's own msg_permission text.
        assertEquals(splash.getString(R.string.msg_permission),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
    }
}
