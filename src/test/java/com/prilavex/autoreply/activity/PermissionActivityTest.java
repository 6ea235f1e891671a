/*
 * Checks the permission screen. Its switch sends the user to the system notification listener
 * settings. The continue button stays hidden until access is granted and the screen resumes, and
 * then it leads to the main screen.
 */
package com.prilavex.autoreply.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prilavex.autoreply.FreshApp;
import com.prilavex.autoreply.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import alina.allanas.autoreply.R;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    @Test
    public void theSwitchOpensNotificationAccessAndContinueShowsOnceGranted() {
        FreshApp.database();
        ActivityController<PermissionActivity> screen = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = screen.get();
        FloatingActionButton next = activity.findViewById(R.id.fabRight);
        // Before access is granted, the continue button is GONE.
        assertEquals(View.GONE, next.getVisibility());

        ((SwitchCompat) activity.findViewById(R.id.swAsAdmin)).performClick();
        // The switch starts the system settings action for notification listeners rather than
        // changing anything itself.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());

        MainScreen.grantNotificationAccess();
        // The grant alone does not show the button; access is checked again on resume, so the
        // pause and resume stand for the user returning from settings.
        screen.pause().resume();
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
