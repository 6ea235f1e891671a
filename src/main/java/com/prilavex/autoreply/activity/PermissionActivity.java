/*
 * Shows a themed screen where the user grants notification access, with a switch and a continue
 * button. onCreate applies the saved theme, fades in the title and the switch row, and hands
 * switch toggles to NotificationAccessListener. Each onResume reads the system list of enabled
 * notification listeners. If NotificationService is in it, the continue button is shown and the
 * switch checked; otherwise the button is hidden and the switch unchecked. Tapping the continue
 * button opens MainActivity and finishes this activity.
 */
package com.prilavex.autoreply.activity;

import alina.allanas.autoreply.R;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import app.main.ResourceIds;
import app.activity.listeners.NotificationAccessListener;
import app.prefs.AppPreferences;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prilavex.autoreply.notification.NotificationService;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PermissionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created on first use by findCachedView; it also stores null results, and since get then
     * returns null, those ids are looked up in the layout again next time.
     */
    public HashMap viewCache;
    /**
     * Assigned in onCreate and read in onResume; the Android lifecycle runs onCreate first, so
     * onResume finds it assigned.
     */
    public SwitchCompat switchAsAdmin;

    @Override
    public void onClick(View view) {
        // Only the continue button has this listener, so any non-null view means that button; a
        // null view fails the non-null parameter check and throws.
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        } else {
            // Opens the main screen with a right-to-left slide and finishes, so Back does not
            // return to this screen.
            Intent intent = new Intent(this, MainActivity.class);
            this.startActivity(intent);
            this.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int theme;
        // Theme indexes 0 to 22 map to Style1 through Style23, so 5 selects Style6; any other
        // value, negatives included, falls through to Style24.
        switch (AppPreferences.holder.getInstance().getActiveTheme()) {
            case 0:
                theme = R.style.Style1;
                break;
            case 1:
                theme = R.style.Style2;
                break;
            case 2:
                theme = R.style.Style3;
                break;
            case 3:
                theme = R.style.Style4;
                break;
            case 4:
                theme = R.style.Style5;
                break;
            case 5:
                theme = R.style.Style6;
                break;
            case 6:
                theme = R.style.Style7;
                break;
            case 7:
                theme = R.style.Style8;
                break;
            case 8:
                theme = R.style.Style9;
                break;
            case 9:
                theme = R.style.Style10;
                break;
            case 10:
                theme = R.style.Style11;
                break;
            case 11:
                theme = R.style.Style12;
                break;
            case 12:
                theme = R.style.Style13;
                break;
            case 13:
                theme = R.style.Style14;
                break;
            case 14:
                theme = R.style.Style15;
                break;
            case 15:
                theme = R.style.Style16;
                break;
            case 16:
                theme = R.style.Style17;
                break;
            case 17:
                theme = R.style.Style18;
                break;
            case 18:
                theme = R.style.Style19;
                break;
            case 19:
                theme = R.style.Style20;
                break;
            case 20:
                theme = R.style.Style21;
                break;
            case 21:
                theme = R.style.Style22;
                break;
            case 22:
                theme = R.style.Style23;
                break;
            default:
                theme = R.style.Style24;
        }

        // The theme is applied before the layout is inflated so the views pick up its attributes.
        this.setTheme(theme);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_permission);
        TextView tvTitle = (TextView)this.findViewById(R.id.tvTitle);
        LinearLayout linearPermitionSwitch = (LinearLayout)this.findViewById(R.id.linearPermitionSwitch);
        this.switchAsAdmin = (SwitchCompat)this.findViewById(R.id.swAsAdmin);
        // The continue button goes through the view cache so onResume reuses the same lookup; a
        // missing button or switch throws a NullPointerException here rather than failing later.
        FloatingActionButton fabRight = (FloatingActionButton)this.findCachedView(ResourceIds.fabRight);
        if (fabRight != null) {
            fabRight.setOnClickListener(this);
            // A single Animation instance drives both the title and the switch row, so the two
            // fade in together.
            Animation animFadin = AnimationUtils.loadAnimation(this, R.anim.fadin_permission);
            Intrinsics.checkExpressionValueIsNotNull(tvTitle, "tvTitle");
            tvTitle.setAnimation(animFadin);
            tvTitle.startAnimation(animFadin);
            Intrinsics.checkExpressionValueIsNotNull(linearPermitionSwitch, "linearPermitionSwitch");
            linearPermitionSwitch.setAnimation(animFadin);
            linearPermitionSwitch.startAnimation(animFadin);
            SwitchCompat asAdminSwitch = this.switchAsAdmin;
            if (asAdminSwitch != null) {
                // Toggles of the switch are handed to NotificationAccessListener, which receives
                // this activity.
                asAdminSwitch.setOnCheckedChangeListener(new NotificationAccessListener(this));
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The continue button is shown only while notification access is granted.
        String enabledNotificationListeners = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
        boolean checked;
        FloatingActionButton fabRight;
        SwitchCompat asAdminSwitch;
        // The setting holds the enabled listener component names; a case-sensitive substring test
        // for the fully qualified NotificationService class name decides whether access is
        // granted, and a null setting counts as not granted.
        if (enabledNotificationListeners != null && StringsKt.contains(enabledNotificationListeners, NotificationService.class.getName(), false)) {
            fabRight = (FloatingActionButton)this.findCachedView(ResourceIds.fabRight);
            if (fabRight != null) {
                fabRight.setVisibility(View.VISIBLE);
                // setChecked notifies the listener registered in onCreate only when the checked
                // state actually changes, and this runs on every resume, so the switch follows the
                // system setting each time the screen comes back.
                asAdminSwitch = this.switchAsAdmin;
                if (asAdminSwitch != null) {
                    checked = true;
                    asAdminSwitch.setChecked(checked);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            fabRight = (FloatingActionButton)this.findCachedView(ResourceIds.fabRight);
            if (fabRight != null) {
                // GONE, so the button also takes no layout space.
                fabRight.setVisibility(View.GONE);
                asAdminSwitch = this.switchAsAdmin;
                if (asAdminSwitch != null) {
                    checked = false;
                    asAdminSwitch.setChecked(checked);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }
}
