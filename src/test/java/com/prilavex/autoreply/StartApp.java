/*
 * Launches the app the way Android would and follows it from the splash screen, through the
 * storage grant and the permission screen, to the main screen. It saves a PNG of each window and
 * of any dialog the main screen leaves showing. Each screen is built from the intent the one
 * before it started. The main looper is advanced by clock time so that delayed routing and entry
 * work run before each capture.
 */
package com.prilavex.autoreply;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.prilavex.autoreply.activity.MainActivity;
import com.prilavex.autoreply.activity.PermissionActivity;
import com.prilavex.autoreply.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import alina.allanas.autoreply.R;

/**
 * Starts the app from its launcher as Android would and follows it to the screen it reaches,
 * saving a PNG of each screen under target/screens (README: "Start the app").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {
    /**
     * This relative path resolves against the test's working directory, and save creates the
     * folder on first use.
     */
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws IOException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        save(splash.getWindow().getDecorView(), "1-splash");

        // The user allows storage; the splash routes on two seconds later.
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The grant goes into the shadow application before the result is delivered, so that later
        // permission checks agree with the answer the splash receives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        splash.onRequestPermissionsResult(1000, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // The splash waits two seconds before routing. Idling that long runs the delayed step,
        // after which getNextStartedActivity holds the intent it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The controller is kept, not just the activity, so the screen's lifecycle can be driven
        // again once access is granted.
        ActivityController<PermissionActivity> permission = Robolectric.buildActivity(PermissionActivity.class, next).setup();
        save(permission.get().getWindow().getDecorView(), "2-permission");

        // The user grants notification access in the system settings, comes back and continues.
        MainScreen.grantNotificationAccess();
        // The pause and resume stand for the return from system settings; the screen re-checks
        // access on resume, which is what makes the continue button usable.
        permission.pause().resume();
        permission.get().findViewById(R.id.fabRight).performClick();
        Activity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(permission.get()).getNextStartedActivity()).setup().get();
        // One second lets the main screen's posted work and fade-ins run before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(main.getWindow().getDecorView(), "3-main");
        // getLatestDialog is null when no dialog was made. Only a dialog that is still showing is
        // saved, drawn from its own window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), "4-main-dialog");
        }
    }

    /**
     * Clears the animation on this view and then, depth first, on every descendant, so each view
     * draws at its final state rather than mid-fade.
     */
    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View view, String name) throws IOException {
        // The bitmap takes the view's laid-out size. At the configured 411 by 891 dp at xhdpi
        // (factor 2), a full-screen window is about 822 by 1782 pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Fade-ins run only while frames are drawn: show the screen as it stands once they end.
        endAnimations(view);
        view.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The printed path shows in the test log where each screen was written.
        System.out.println("saved " + file);
    }
}
