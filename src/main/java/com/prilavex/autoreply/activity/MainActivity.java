/*
 * Runs the app's main screen. It routes drawer menu picks, dialog option picks and the settings
 * button to fragments, outside intents or dialogs, and reacts to EventBus events for backup and
 * restore, cache clearing, the on/off switch and upgrade requests. An upgrade first counts the
 * stored SKU rows, then shows a dialog; the SKU text picked there is looked up and packed into
 * parameters for launchBillingFlow. That method checks the parameters, asks the billing client for
 * a buy intent with a 5000 ms wait, and then either starts ProxyBillingActivity or hands a
 * BillingResult back to the client. Google Sign-In is started for a result under signInRequestCode
 * and finished in onActivityResult. Toolbar, drawer and switch views are all reached through
 * findCachedView, which keeps them in viewCache after the first lookup that finds them.
 */
package com.prilavex.autoreply.activity;

import alina.allanas.autoreply.R;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.room.RoomSQLiteQuery;

import app.main.ResourceIds;
import app.autoreply.adapter.MenuAdapter;
import app.backup.BackupHelperKt;
import app.main.base.BaseFragment;
import app.autoreply.billing.HomeActivity;
import app.net.TextListener;
import app.message.store.AugmentedSkuDaoImpl;
import app.autoreply.dialogs.UpgradeToProDialog;
import app.drive.DriveService;
import app.event.ActiveStateEvent;
import app.event.BackupEvent;
import app.event.ClearCacheEvent;
import app.event.UpgradeRequestedEvent;
import app.feedback.FeedbackFragment;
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
import app.activity.listeners.MainBackClickListener;
import app.activity.listeners.RestoreUiCallback;
import app.activity.listeners.SignInFailureListener;
import app.activity.listeners.SignInSuccessListener;
import app.main.models.AugmentedSkuDetails;
import app.prefs.AppPreferences;
import app.main.storage.DismissClickListener;
import app.main.storage.LanguageClickListener;
import app.main.storage.SnackbarHelper;
import app.ui.dialog.OnDialogChoiceListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.prilavex.autoreply.databse.AutoReplyDatabase;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

import ui.circle.CircleIndicator;
import ui.position.ViewPositionSource;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import unnamed.DatabaseClearListener;
import unnamed.BackupRestoreChoiceListener;

public final class MainActivity extends HomeActivity implements MenuAdapter.OnMenuClickListener
        , OnDialogChoiceListener
        , EasyPermissions.PermissionCallbacks {


    public int driveAction = -1;





    //variable Declarations...
    public AlertDialog progressDialog;

    /**
     * Set true when updateActionBar installs the back-click listener, so repeated back-arrow calls
     * do not install it again. It is reset to false when the drawer indicator is restored.
     */
    public boolean backArrowEnabled;

    public DriveService driveService;

    //Google Sign-in


    public final int restoreAction = 1;
    /**
     * Request code given to startActivityForResult in startGoogleSignIn and matched in
     * onActivityResult to pick out the sign-in result.
     */
    public final int signInRequestCode = 1000;


    /**
     * Kept so launchUpgradeFlow can refuse to open a second upgrade dialog while this one is still
     * showing.
     */
    public UpgradeToProDialog skuDialog;


    /*
     * Initiate Google Sign-In.
     * */
    public static final void startGoogleSignIn(MainActivity activity) {
        // Adds an email request and one Drive scope, given as a URL string, to the default sign-in
        // options.
        GoogleSignInClient client = GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file")).build());
        // The account comes back through onActivityResult under request code 1000.
        activity.startActivityForResult(client.getSignInIntent(), activity.signInRequestCode);
    }


    /**
     * Opens the upgrade dialog only when at least four SKU rows are stored and no upgrade dialog
     * is already showing. Picking an item in the dialog goes through the listener below to
     * launchBillingFlow.
     */
    public final void launchUpgradeFlow(){

        final AugmentedSkuDaoImpl augmentedSkuDao = (AugmentedSkuDaoImpl) AutoReplyDatabase.getInstance(this).augmentedSkuDao();
        // Raw count query with zero bind arguments, taken from Room's query pool and run directly
        // on the DAO's database.
        final RoomSQLiteQuery countQuery = RoomSQLiteQuery.acquire("SELECT count(*) FROM AugmentedSkuDetails", 0);
        final Cursor cursor = augmentedSkuDao.database.query(countQuery);
        int count;
        try {
            // An empty cursor counts as 0, which leads to the error toast below.
            count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            // Closing the cursor and releasing the query sit in finally, so both happen even if
            // reading the count throws.
            cursor.close();
            countQuery.release();
        }
        // With fewer than four rows, for example 3, the user sees the generic error toast and no
        // dialog is built.
        if (count < 4){
            Toast.makeText(this, getString(R.string.opps_somthing_went_wrong), Toast.LENGTH_SHORT).show();
            return;
        }

        if (skuDialog != null && skuDialog.isShowing()){
            return;
        }

        // Receives the SKU text picked in the dialog and looks up its stored details by that text.
        TextListener listener = new TextListener() {
            @Override
            public void onText(String text) {

                final AugmentedSkuDaoImpl impl = (AugmentedSkuDaoImpl) AutoReplyDatabase.getInstance(MainActivity.this).augmentedSkuDao();
                final AugmentedSkuDetails skuDetails = (AugmentedSkuDetails) (impl).findBySku(text);

                // When findBySku finds no row, the pick is silently ignored: no toast and no
                // billing call.
                if (skuDetails != null){

                    // If the billing client is not ready, the user sees the error toast and
                    // nothing retries.
                    if (billingClient.isReady()){
                        // The stored originalJson of the picked SKU is the only input used to
                        // build the SKU object placed in params.g.
                        b.b.a.a.j_2 details = new b.b.a.a.j_2(skuDetails.originalJson);
                        b.b.a.a.f params = new b.b.a.a.f();
                        // Every field except g is left null, zero or false. In launchBillingFlow
                        // this makes isUpdate false, and hasExtraParams can then only come from
                        // params.g.b().
                        params.a = null;
                        params.b = null;
                        params.e = null;
                        params.c = null;
                        params.d = null;
                        params.f = 0;
                        params.g = details;
                        params.h = false;
                        // The billing client is cast to the type launchBillingFlow takes.
                        launchBillingFlow((b.b.a.a.d) billingClient, params);
                    }else{
                        Toast.makeText(MainActivity.this, getString(R.string.opps_somthing_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                }

            }
        };
        // The new dialog replaces any earlier reference, so the isShowing guard always checks the
        // latest one.
        skuDialog = new UpgradeToProDialog(this, listener);
        skuDialog.show();


    }

    // Starts the purchase screen for the given flow parameters and reports failures to the client.
    private void launchBillingFlow(b.b.a.a.d client, b.b.a.a.f params) {
        // Stays null when params.g is null, which leads to the "SKU can't be null" result below.
        String sku = null;
        BillingResult billingResult;
        // Labelled blocks choose how the method ends. "break done" skips the final client.d call,
        // because the result was already reported or the purchase screen was started. "break
        // failed" reports the billingResult just chosen. "break disconnected" first sets the u_2.o
        // result and then reports it.
        done:
        {
            failed:
            {
                disconnected:
                {
                    // When client.a() is false, the whole block is skipped and the u_2.o result is
                    // reported.
                    if (client.a()) {
                        b.b.a.a.j_2 typeSku = params.g;
                        String skuType;
                        if (typeSku == null) {
                            skuType = null;
                        } else {
                            skuType = typeSku.b.optString("type");
                        }
                        b.b.a.a.j_2 nameSku = params.g;
                        if (nameSku != null) {
                            sku = nameSku.a();
                        }
                        b.b.a.a.j_2 flowSku = params.g;
                        // True only when the SKU data carries a "rewardToken" key. Together with
                        // client.l, it decides whether a reward token and the age flags are sent.
                        boolean hasRewardToken = flowSku != null && flowSku.b.has("rewardToken");
                        // SKU is checked before type, so a missing SKU reports u_2.l even when the
                        // type is missing too.
                        if (sku == null) {
                            b.b.a.b.a.g("BillingClient", "Please fix the input params. SKU can't be null.");
                            billingResult = b.b.a.a.u_2.l;
                            break failed;
                        }
                        if (skuType == null) {
                            b.b.a.b.a.g("BillingClient", "Please fix the input params. SkuType can't be null.");
                            billingResult = b.b.a.a.u_2.m;
                            break failed;
                        }
                        // A "subs" type needs client.j. Other types skip this check.
                        if (skuType.equals("subs") && !client.j) {
                            b.b.a.b.a.g("BillingClient", "Current client doesn't support subscriptions.");
                            billingResult = b.b.a.a.u_2.q;
                            break failed;
                        }
                        // True only when params.c names a SKU to replace. The upgrade dialog
                        // always passes null here.
                        boolean isUpdate = params.c != null;
                        if (isUpdate && !client.k) {
                            b.b.a.b.a.g("BillingClient", "Current client doesn't support subscriptions update.");
                            billingResult = b.b.a.a.u_2.r;
                            break failed;
                        }
                        // Since sku is non-null at this point, params.g is non-null too, so
                        // params.g.b() and the later flowSku calls cannot hit a null SKU object.
                        boolean hasExtraParams = params.h || params.b != null || params.a != null
                                || params.e != null || params.f != 0 || params.g.b() != null;
                        // && binds tighter than ||, so this reads as (hasExtraParams or
                        // hasRewardToken) and not client.l.
                        if (hasExtraParams && !client.l || hasRewardToken && !client.l) {
                            b.b.a.b.a.g("BillingClient", "Current client doesn't support extra params for buy intent.");
                            billingResult = b.b.a.a.u_2.h;
                            break failed;
                        }
                        // 41 is the combined length of the fixed texts "Constructing buy intent
                        // for " (28) and ", item type: " (13). It only sizes the StringBuilder, so
                        // the log text does not depend on it.
                        int messageLength = sku.length() + 41;
                        b.b.a.b.a.f("BillingClient",
                                new StringBuilder(skuType.length() + messageLength).append("Constructing buy intent for ").append(sku)
                                        .append(", item type: ").append(skuType).toString());
                        Callable callable;
                        // When client.l is set, an extras bundle is built and sent with an API
                        // version. Otherwise isUpdate picks one of two simpler callables, neither
                        // of which gets extras.
                        if (client.l) {
                            boolean pendingPurchasesSupported = client.n;
                            boolean pendingPurchasesEnabled = client.r;
                            String libraryVersion = client.b_4;
                            // Each optional extra is added only when its value is set; zero, empty
                            // strings and false are left out of the bundle.
                            Bundle extras = new Bundle();
                            extras.putString("playBillingLibraryVersion", libraryVersion);
                            int prorationMode = params.f;
                            if (prorationMode != 0) {
                                extras.putInt("prorationMode", prorationMode);
                            }
                            if (!TextUtils.isEmpty(params.b)) {
                                extras.putString("accountId", params.b);
                            }
                            if (!TextUtils.isEmpty(params.e)) {
                                extras.putString("obfuscatedProfileId", params.e);
                            }
                            if (params.h) {
                                extras.putBoolean("vr", true);
                            }
                            if (!TextUtils.isEmpty(params.c)) {
                                // skusToReplace always holds exactly one entry, params.c.
                                extras.putStringArrayList("skusToReplace",
                                        new ArrayList<>(Arrays.asList(new String[]{params.c})));
                            }
                            if (!TextUtils.isEmpty(params.d)) {
                                extras.putString("oldSkuPurchaseToken", params.d);
                            }
                            if (!TextUtils.isEmpty(params.a)) {
                                extras.putString("developerId", params.a);
                            }
                            if (pendingPurchasesSupported && pendingPurchasesEnabled) {
                                extras.putBoolean("enablePendingPurchases", true);
                            }
                            // flowSku is the same non-null object as params.g here, because sku
                            // could only be set from it.
                            if (!flowSku.b.optString("skuDetailsToken").isEmpty()) {
                                extras.putString("skuDetailsToken", flowSku.b.optString("skuDetailsToken"));
                            }
                            if (!TextUtils.isEmpty(flowSku.b())) {
                                extras.putString("skuPackageName", flowSku.b());
                            }
                            // The age flags go with the reward token only, and each is sent only
                            // when it is non-zero.
                            if (hasRewardToken) {
                                extras.putString("rewardToken", flowSku.b.optString("rewardToken"));
                                int childDirected = client.f;
                                if (childDirected != 0) {
                                    extras.putInt("childDirected", childDirected);
                                }
                                int underAgeOfConsent = client.g;
                                if (underAgeOfConsent != 0) {
                                    extras.putInt("underAgeOfConsent", underAgeOfConsent);
                                }
                            }
                            if (!TextUtils.isEmpty(client.t)) {
                                extras.putString("accountName", client.t);
                            }
                            // For example, client.n false with params.h false gives 6, which is
                            // the case for every call from the upgrade dialog while client.n is
                            // false. client.n true gives 9 whatever params.h is.
                            int apiVersion = client.n ? 9 : params.h ? 7 : 6;
                            callable = new b.b.a.a.n_2(client, apiVersion, sku, skuType, extras);
                        } else {
                            callable = isUpdate ? new b.b.a.a.m_2(client, params, sku) : new b.b.a.a.p_2(client, sku, skuType);
                        }
                        // The callable is handed to client.e with a 5000 ms value, and future.get
                        // below waits up to 5000 ms for the buy-intent bundle.
                        Future future = client.e(callable, 5000L, null);
                        try {
                            Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                            // The response code and debug message are both read out of the
                            // returned bundle. A code of 0 means the purchase screen may be
                            // started.
                            int responseCode = b.b.a.b.a.e(buyIntentBundle, "BillingClient");
                            String debugMessage = b.b.a.b.a.d(buyIntentBundle, "BillingClient");
                            // A non-zero code is wrapped with its debug message and reported
                            // through client.d right away. "break done" then keeps it from being
                            // reported a second time.
                            if (responseCode != 0) {
                                b.b.a.b.a.g("BillingClient",
                                        new StringBuilder(52)
                                                .append("Unable to buy item, Error response code: ").append(responseCode)
                                                .toString());
                                BillingResult.Builder resultBuilder = BillingResult.newBuilder();
                                resultBuilder.setResponseCode(responseCode);
                                resultBuilder.setDebugMessage(debugMessage);
                                billingResult = resultBuilder.build();
                                client.d(billingResult);
                                break done;
                            }
                            // ProxyBillingActivity gets the client's result receiver and the
                            // BUY_INTENT PendingIntent. The purchase outcome arrives through that
                            // receiver, not through this method.
                            Intent intent = new Intent(MainActivity.this, ProxyBillingActivity.class);
                            intent.putExtra("result_receiver", client.u);
                            intent.putExtra("BUY_INTENT",
                                    (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                            startActivity(intent);
                        } catch (TimeoutException | CancellationException e) {
                            int capacity = sku.length() + 68;
                            b.b.a.b.a.g("BillingClient",
                                    new StringBuilder(capacity)
                                            .append("Time out while launching billing flow: ; for sku: ")
                                            .append(sku).append("; try to reconnect").toString());
                            billingResult = b.b.a.a.u_2.p;
                            break failed;
                        } catch (Exception e) {
                            int capacity = sku.length() + 69;
                            b.b.a.b.a.g("BillingClient",
                                    new StringBuilder(capacity)
                                            .append("Exception while launching billing flow: ; for sku: ")
                                            .append(sku).append("; try to reconnect").toString());
                            break disconnected;
                        }
                        // This value is set, but "break done" skips client.d, so a started
                        // purchase screen reports nothing from this method.
                        billingResult = b.b.a.a.u_2.n;
                        break done;
                    }
                }
                billingResult = b.b.a.a.u_2.o;
            }
            // Reached from "break failed" or from the fall-through after u_2.o. Every failure ends
            // here with exactly one report.
            client.d(billingResult);
        }
    }


    @Override
    public void onItemClick(String selectedItemName) {

        // A click that isClickAllowed rejects returns before the drawer closes or anything is
        // logged.
        if (!isClickAllowed()){
            return;
        }

        // The start drawer is closed before any menu action runs.
        if (((DrawerLayout) findCachedView(ResourceIds.drawerMenu)).isDrawerOpen(Gravity.START)) {
            ((DrawerLayout) findCachedView(ResourceIds.drawerMenu)).closeDrawer(Gravity.START);
        }


        // Menu text is compared case-insensitively with each localized menu label in order, and
        // only the first match runs. Text that matches no label only reaches the log call at the
        // end.
        BaseFragment fragment = null;


//        app menu not working fragment
        if (StringsKt.equals(selectedItemName, getString(R.string.menu_notworking), true)) {
            fragment = new NotWorkingFragment();
            addFragment(fragment);

        }

//        auto reply status
        else if (StringsKt.equals(selectedItemName, getString(R.string.menu_status), true)) {

            fragment = new StatusFragment();
            addFragment(fragment);
        }

//        repeat text fragment
        else if (StringsKt.equals(selectedItemName, getString(R.string.menu_repeattext), true)) {
            fragment = new RepeatTextFragment();
            addFragment(fragment);

        }

//        whatsapp direct
        else if (StringsKt.equals(selectedItemName, getString(R.string.menu_wa_direct), true)) {
            fragment = new WhatsAppFragment();
            addFragment(fragment);


        } else if (StringsKt.equals(selectedItemName, getString(R.string.menu_upgradetopro), true)) {

            // Upgrade opens a dialog instead of a fragment, using the same row-count and
            // already-showing guards as the UpgradeRequestedEvent path.
            launchUpgradeFlow();
        } else if (StringsKt.equals(selectedItemName, getString(R.string.menu_moreapp), true)) {
            try {
                // If no app can open the link, the error is only printed and the click does
                // nothing visible.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.developerAccount))));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (StringsKt.equals(selectedItemName, getString(R.string.menu_messenger), true)) {
            try {
                // The market-style link is tried first; if no app handles it, the same path is
                // opened under the rateUrl prefix. That fallback is not itself caught.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.marketurl) + getString(R.string.messenger_url))));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rateUrl) + getString(R.string.messenger_url))));
            }
        } else if (StringsKt.equals(selectedItemName, getString(R.string.menu_feedback), true)) {
            fragment = new FeedbackFragment();
            addFragment(fragment);
        } else if (StringsKt.equals(selectedItemName, getString(R.string.menu_contactus), true)) {
            try {
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with mailto data limits the pick to email apps. If none resolves,
                // a plain-text ACTION_SEND goes through a chooser with the same address, subject
                // and body.
                sendIntent.setData(Uri.parse(getString(R.string.mailto)));
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.contact_mail)});
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.msg_subject) + " App Version: 5.6.2   App Version Code: 68");
                // The body adds the device product, model, manufacturer and OS release after the
                // localized text.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.msg_extra_body) + " \n\n\n\nDeviceName: " + Build.PRODUCT + "\nModel: " + Build.MODEL + "\nManufacture: " + Build.MANUFACTURER + "\nOSVersion:  " + Build.VERSION.RELEASE);
                if (sendIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(sendIntent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.contact_mail)});
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.msg_subject) + " App Version: 5.6.2   App Version Code: 68");
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.msg_extra_body) + " \n\n\n\nDeviceName: " + Build.PRODUCT + "\nModel: " + Build.MODEL + "\nManufacture: " + Build.MANUFACTURER + "\nOSVersion:  " + Build.VERSION.RELEASE);
                    startActivity(Intent.createChooser(intent, getString(R.string.send_email)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (StringsKt.equals(selectedItemName, getString(R.string.menu_share), true)) {
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the share message, followed by the rate URL prefix and then
                // this app's package name.
                String buffer = getString(R.string.share_message) + getString(R.string.rateUrl) + getPackageName();

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, buffer);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getString(R.string.sharevia)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StringsKt.equals(selectedItemName, getString(R.string.menu_help), true)) {
            fragment = new HelpFragment();
            addFragment(fragment);
        } else if (StringsKt.equals(selectedItemName, getString(R.string.menu_language), true)) {
            final String[] languagesList = getResources().getStringArray(R.array.array_language);
            // The stored language index defaults to 0 and is preselected in the list.
            int selectedIndex = ((Number) AppPreferences.holder.getInstance().getPreference("appLanguage", 0)).intValue();
            AlertDialog.Builder dialogLanguageBuilder;

            // The _7sdp dimension in pixels is the base for padding; the left side gets double,
            // for example 14 when the base is 7.
            int pading = (int) getResources().getDimension(R.dimen._7sdp);
            //pading for the textView
            TextView title = new TextView(this);
            title.setPadding((pading * 2), pading, pading, pading); // set padding for the textView
            // setTextSize(float) takes scaled pixels, so the same pixel value is reused as an sp
            // size.
            title.setTextSize(pading); // set the font size


            // use theme to get primary color for the textview.
            final TypedArray styledAttributes = this.obtainStyledAttributes(new TypedValue().data, new int[]{
                    R.attr.colorPrimary, R.attr.colorPrimaryDark
            });

            // The resource color is the fallback when index 0 of the styled attributes does not
            // resolve.
            int colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary);


            // set the text value for the textview
            title.setText(getString(R.string.app_laungages));

            // assign primary color for the title.
            title.setTextColor(styledAttributes.getColor(0, colorPrimary));
            // The TypedArray is recycled only after the color is read from it.
            styledAttributes.recycle();


            // LanguageClickListener handles the pick, and the stored index is preselected. Cancel
            // dismisses without changing anything.
            dialogLanguageBuilder = new AlertDialog.Builder(this)
                    .setCustomTitle(title)
                    .setSingleChoiceItems(languagesList, selectedIndex,
                            new LanguageClickListener(this))
                    .setNegativeButton(getString(R.string.alert_cancel), DismissClickListener.INSTANCE);
            Dialog dialog = dialogLanguageBuilder.create();
            dialog.setCancelable(true);
            dialog.show();
        }
        // Every click that passes the guard is logged at error level, including unmatched ones.
        Log.e("Menu", selectedItemName);

    }

    @Override
    public void refreshCurrentFragment() {
        // Replaces the topmost fragment with a new AddRuleFragment. With no fragments, the thrown
        // exception is caught and ignored, so nothing changes.
        try {
            AddRuleFragment addRuleFragment = new AddRuleFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments.isEmpty()) {
                throw new NoSuchElementException("List is empty.");
            }
            // The last element is the most recently added fragment.
            Fragment latestFragment = fragments.get(CollectionsKt.getLastIndex(fragments));
            swapFragment(addRuleFragment, latestFragment);
        } catch (Exception ex) {

        }
    }

    /*
     * Import auto-reply rules from the file the activity was opened with.
     * */
    @AfterPermissionGranted(2000)
    public final void importAutoReplyRules() {
        try {
            // With the permission granted, the import runs now. Without it, a request goes out and
            // @AfterPermissionGranted(2000) calls this method again once it is granted.
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Intent intent = getIntent();
                Uri uri = intent.getData();
                // With Java assertions off, as they are by default, a null URI fails at getPath
                // and the outer catch swallows it.
                assert uri != null;
                String fileName = uri.getPath();
                // A null or empty path ends the import quietly, with no message.
                if (fileName == null || TextUtils.isEmpty(fileName)) {
                    return;
                }
                RestoreUiCallback callback = new RestoreUiCallback(this);
                BackupHelperKt.importBackup(fileName, callback);
            } else {
                // The request code 2000 must match the annotation, or a grant will not call this
                // method again.
                EasyPermissions.requestPermissions(this, getString(R.string.msg_permission), 2000,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

        } catch (Exception e) {

        }

    }


    @Override
    public void onOptionSelected(int selectedItem, String itemName) {
        navigateToFragment(selectedItem);
    }

    /**
     * Values 0 to 3 map to the four fragments. Any other value leaves fragment null, so nothing is
     * added.
     */
    public final void navigateToFragment(int selectedItem) {
        BaseFragment fragment = null;
        switch (selectedItem) {
            case 0:
                fragment = new FirstOptionFragment();
                break;
            case 1:
                fragment = new TagsFragment();
                break;
            case 2:
                fragment = new WebServerFragment();
                break;
            case 3:
                fragment = new ThirdOptionFragment();
                break;
        }

        if (fragment != null) {
            addFragment(fragment);
        }
    }

    @Override
    public void onDialogOptionSelected(int selectedItem, String itemName) {
        navigateToFragment(selectedItem);
    }


    /*  Activity Result for the Google Sign-In request */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first for every request code; only the sign-in code is handled here.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == signInRequestCode) {

            // A cancelled result or missing data shows the login-failure snackbar on the settings
            // button. Otherwise the success or failure listener finishes sign-in.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                task.addOnSuccessListener(new SignInSuccessListener(this))
                        .addOnFailureListener(new SignInFailureListener(this));

            } else {
                SnackbarHelper snackbarHelper = SnackbarHelper.INSTANCE;
                snackbarHelper.showSnackbar((AppCompatImageButton) findCachedView(ResourceIds.ibtnSetting), getString(R.string.error_login_fail));
            }
        }
    }


    @Override
    public void onClick(View view) {

        // super.onClick runs before the click gate, so it sees even clicks this method then
        // ignores.
        super.onClick(view);

        if (!isClickAllowed()){
            return;
        }

        // Only the settings button is handled here; other view ids are left to super.
        if (view.getId() == R.id.ibtnSetting) {

            addFragment(new SettingsFragment());

        }
    }

    /*
    *  Back Up and Restore
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(BackupEvent backupRestoreEvent) {

        // The negative button passes choice 0 and the positive button choice 1 to the same
        // listener type. MAIN thread mode lets the dialog be built on the UI thread.
        new MaterialAlertDialogBuilder(this, R.style.Body_ThemeOverlay_MaterialComponents_MaterialAlertDialog)
                .setTitle(getString(R.string.google_drive_backup))
                .setMessage(getString(R.string.backup_restore_message))
                .setNegativeButton(getString(R.string.alert_backup), new BackupRestoreChoiceListener(0, this))
                .setPositiveButton(getString(R.string.alert_restore), new BackupRestoreChoiceListener(1, this))
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ClearCacheEvent clearCatchEvent) {

        // "No" closes with a listener that does nothing; "yes" hands the click to the
        // clearDatabase listener.
        new MaterialAlertDialogBuilder(this, R.style.Body_ThemeOverlay_MaterialComponents_MaterialAlertDialog)
                .setTitle(getString(R.string.clear_catch))
                .setMessage(getString(R.string.clear_catch_data_message))
                .setNegativeButton(getString(R.string.txt_no), DatabaseClearListener.noOp)
                .setPositiveButton(getString(R.string.txt_yes), DatabaseClearListener.clearDatabase)
                .show();
    }

    /*
    *  Update On/Off state based on the Event
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ActiveStateEvent onOffEvent) {

        ((SwitchCompat) findCachedView(ResourceIds.swActive)).setChecked(onOffEvent.enabled);
    }


    /**
     * Goes through the same checks as the menu's upgrade item, so a duplicate event while the
     * dialog shows does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UpgradeRequestedEvent upgradeProEvent) {

        launchUpgradeFlow();
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume runs many times per activity, and EventBus throws when an already registered
        // subscriber registers again, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration is undone only when the activity is destroyed, so events are still received
        // while it is paused.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps a boxed resource id to its View. It is created on the first findCachedView call.
     */
    public HashMap viewCache;

    /**
     * A null result from findViewById is stored as null, and get then returns null again, so a
     * missing view is looked up anew on each call.
     */
    public View findCachedView(int resId) {
        if (this.viewCache == null)
            this.viewCache = new HashMap();

        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            this.viewCache.put(resId, view);
        }
        return view;
    }


    /**
     * With no dialog this does nothing, and any exception from dismiss is swallowed.
     */
    public final void dismissProgressDialog() {
        try {
            if (progressDialog == null) {
                return;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * In back-arrow mode, the switch and settings button are hidden, the drawer is locked closed,
     * and the drawer indicator gives way to the up arrow. The else branch reverses each step and
     * clears the listener, so the next back-arrow call installs a new one.
     */
    public final void updateActionBar(@StringRes int title, boolean showBackArrow) {
        ((AppCompatTextView) findCachedView(ResourceIds.tvActionbarTitle)).setText(getString(title));
        if (showBackArrow) {
            ((SwitchCompat) findCachedView(ResourceIds.swActive)).setVisibility(View.GONE);
            ((AppCompatImageButton) findCachedView(ResourceIds.ibtnSetting)).setVisibility(View.GONE);
            ((DrawerLayout) findCachedView(ResourceIds.drawerMenu)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerToggle.setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (drawerToggle != null) {
                if (!backArrowEnabled) {

                    // Installed only once per back-arrow period; backArrowEnabled stops the repeat
                    // until the else branch resets it.
                    drawerToggle.setToolbarNavigationClickListener(new MainBackClickListener(this));
                    backArrowEnabled = true;
                }
            }
        } else {
            ((SwitchCompat) findCachedView(ResourceIds.swActive)).setVisibility(View.VISIBLE);
            ((AppCompatImageButton) findCachedView(ResourceIds.ibtnSetting)).setVisibility(View.VISIBLE);
            ((DrawerLayout) findCachedView(ResourceIds.drawerMenu)).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerToggle.setToolbarNavigationClickListener(null);
            backArrowEnabled = false;
        }
    }

    public final MaterialShowcaseView createShowcaseView(View view, String title, String button) {
        MaterialShowcaseView showcaseView = new MaterialShowcaseView(this);
        // The "dd" alpha byte makes the black mask nearly opaque.
        showcaseView.setMaskColour(Color.parseColor("#dd000000"));
        showcaseView.setTarget(new ViewPositionSource(view));
        showcaseView.setContentText(title);
        showcaseView.setDismissText(button);

        // A default shape is set only when none exists, which guarantees the shape is non-null for
        // the call at the end.
        if (showcaseView.getShape() == null) {
            showcaseView.setShape(new CircleIndicator(showcaseView.getTarget()));
        }
        // The shape is offset by the view's shape padding, so the highlight circle sits that far
        // beyond the target.
        showcaseView.getShape().setOffset(showcaseView.getShapePadding());
        return showcaseView;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions triggers the granted or denied callbacks below and
        // re-runs methods marked @AfterPermissionGranted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A grant needs nothing here; re-running the import is left to the annotation on
     * importAutoReplyRules.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // The settings dialog appears only when some permission was permanently denied. An
        // ordinary denial does nothing.
        if (PermissionHelper.newInstance(this).somePermissionPermanentlyDenied(perms)) {
            // TextUtils.isEmpty(null) is true, so each value below is always the library's or
            // platform's default string.
            String rationale = TextUtils.isEmpty((CharSequence) null) ? this.getString(pub.devrel.easypermissions.R.string.rationale_ask_again) : null;
            String title = TextUtils.isEmpty((CharSequence) null) ? this.getString(pub.devrel.easypermissions.R.string.title_settings_dialog) : null;
            String positiveButton = TextUtils.isEmpty((CharSequence) null) ? this.getString(android.R.string.ok) : null;
            String negativeButton = TextUtils.isEmpty((CharSequence) null) ? this.getString(android.R.string.cancel) : null;
            new AppSettingsDialog.Builder(this).setRationale(rationale).setTitle(title).setPositiveButton(positiveButton).setNegativeButton(negativeButton).setRequestCode(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE).build().show();
        }
    }
}
