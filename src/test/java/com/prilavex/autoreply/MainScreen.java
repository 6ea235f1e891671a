package com.prilavex.autoreply;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import alina.allanas.autoreply.R;

import com.prilavex.autoreply.activity.MainActivity;
import com.prilavex.autoreply.notification.NotificationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the main screen as a user reaches it and taps its bottom bar and drawer entries. */
public final class MainScreen {
    private MainScreen() {
    }

    /** The user has granted notification access (the system's enabled listeners name the service). */
    public static void grantNotificationAccess() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());
    }

    public static MainActivity start() {
        forgetSnackbars();
        grantNotificationAccess();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A second passes, so the screen's click debounce lets the next tap through. */
    public static void waitASecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    public static Fragment top(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** Entry 0 rules, 1 tags, 2 web server, 3 statistics; the bar puts its centre button third. */
    public static Fragment openTab(MainActivity activity, int entry) {
        waitASecond();
        ViewGroup bar = activity.findViewById(R.id.navigationView);
        bar.getChildAt(entry < 2 ? entry : entry + 1).performClick();
        return top(activity);
    }

    /** Taps the drawer row labelled with the string, scrolling the drawer list to it. */
    public static Fragment openDrawerEntry(MainActivity activity, int label) {
        waitASecond();
        RecyclerView menu = activity.findViewById(R.id.rvMenu);
        String text = activity.getString(label);
        for (int position = 0; position < menu.getAdapter().getItemCount(); position++) {
            menu.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            View row = menu.findViewHolderForAdapterPosition(position).itemView;
            TextView title = findText(row, text);
            if (title != null) {
                View clickable = title;
                while (!clickable.hasOnClickListeners() && clickable != row) {
                    clickable = (View) clickable.getParent();
                }
                clickable.performClick();
                return top(activity);
            }
        }
        throw new AssertionError("no drawer row " + text);
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Swipes the row at position off the list (ItemTouchHelper.LEFT or RIGHT) through the callback
     * the list's ItemTouchHelper was built with, once the callback allows that direction.
     */
    public static void swipe(RecyclerView list, int position, int direction) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
                field.setAccessible(true);
                ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(i));
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
                if ((callback.getMovementFlags(list, row) >> 8 & direction) == 0) {
                    throw new AssertionError("the list does not swipe that way");
                }
                callback.onSwiped(row, direction);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no swipe on this list");
    }

    /**
     * Robolectric keeps static singletons between tests and never takes the last test's screen
     * down: a snackbar still showing there would hold material's app-wide snackbar queue, and no
     * new snackbar would come. A fresh queue is made on first use.
     */
    private static void forgetSnackbars() {
        try {
            Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text views of the snackbars on the screen, the newest last (its action is a sibling). */
    public static List<TextView> snackbars(android.app.Activity activity) {
        // a snackbar shown over another comes once the other has slid away
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<TextView> found) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
