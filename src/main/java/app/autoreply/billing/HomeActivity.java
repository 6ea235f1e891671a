package app.autoreply.billing;

import alina.allanas.autoreply.R;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.listeners.ServiceToggleListener;
import app.autoreply.adapter.MenuAdapter;
import app.autoreply.dialogs.BatteryOptimizeDialog;
import app.autoreply.fragments.AddRuleFragment;
import app.autoreply.fragments.FirstOptionFragment;
import app.prefs.AppPreferences;
import app.ui.base.BaseActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.luseen.spacenavigation.SpaceOnClickListener;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The main screen's frame, under MainActivity: theme and language, the toolbar with the on/off switch
 * and the settings button, the drawer menu, the bottom bar, the fragment stack in main_content, and
 * the billing client that keeps the products and the "appPurchase" flag up to date.
 */
public abstract class HomeActivity extends BaseActivity implements View.OnClickListener,
        MenuAdapter.OnMenuClickListener, PurchasesUpdatedListener, BillingClientStateListener {

    /** The subscriptions the upgrade sheet offers (UpgradeToProDialog looks them up by these ids). */
    public static final List<String> SUBSCRIPTION_SKUS = Arrays.asList("monthly_subscription",
            "quarterly_subscription", "semiannually_subscription", "annually_subscription");

    /** Theme index 0..22 gives Style1..Style23, anything else Style24 (as in SplashActivity). */
    private static final int[] THEMES = {R.style.Style1, R.style.Style2, R.style.Style3, R.style.Style4,
            R.style.Style5, R.style.Style6, R.style.Style7, R.style.Style8, R.style.Style9, R.style.Style10,
            R.style.Style11, R.style.Style12, R.style.Style13, R.style.Style14, R.style.Style15,
            R.style.Style16, R.style.Style17, R.style.Style18, R.style.Style19, R.style.Style20,
            R.style.Style21, R.style.Style22, R.style.Style23};

    public BillingClient billingClient;

    public ActionBarDrawerToggle drawerToggle;

    public long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppPreferences preferences = AppPreferences.holder.getInstance();
        int themeIndex = preferences.getActiveTheme();
        setTheme(themeIndex >= 0 && themeIndex < THEMES.length ? THEMES[themeIndex] : R.style.Style24);
        applyLanguage(((Number) preferences.getPreference("appLanguage", 0)).intValue());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The title is the toolbar's own tvActionbarTitle, set by each fragment through updateActionBar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        DrawerLayout drawer = findViewById(R.id.drawerMenu);
        drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        RecyclerView rvMenu = findViewById(R.id.rvMenu);
        rvMenu.setLayoutManager(new LinearLayoutManager(this));
        rvMenu.setAdapter(new MenuAdapter(this, this));

        // Checked before the listener is set, so showing the stored state posts no event.
        SwitchCompat swActive = findViewById(R.id.swActive);
        swActive.setChecked(preferences.getPreference("isenable", true));
        swActive.setOnCheckedChangeListener(ServiceToggleListener.instance);

        findViewById(R.id.ibtnSetting).setOnClickListener(this);

        setUpNavigationBar(savedInstanceState);

        if (savedInstanceState == null) {
            // Added at once, so a fragment the import adds below goes over it.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, new FirstOptionFragment())
                    .commitNow();
            // Opened with a rules file (a VIEW intent): import it.
            if (getIntent() != null && getIntent().getData() != null) {
                importAutoReplyRules();
            }
            showBatteryOptimizeDialog();
        }

        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    /**
     * Items 0..3 (rules, tags, web server, statistics) go to onOptionSelected; the centre button
     * opens a new rule.
     */
    private void setUpNavigationBar(Bundle savedInstanceState) {
        SpaceNavigationView navigationView = findViewById(R.id.navigationView);
        navigationView.addSpaceItem(new SpaceItem(getString(R.string.rules), R.drawable.ic_rules));
        navigationView.addSpaceItem(new SpaceItem(getString(R.string.tags), R.drawable.ic_tags));
        navigationView.addSpaceItem(new SpaceItem(getString(R.string.web), R.drawable.ic_web));
        navigationView.addSpaceItem(new SpaceItem(getString(R.string.statistics), R.drawable.ic_statistics));
        navigationView.setCentreButtonIcon(R.drawable.ic_add_rule);
        navigationView.initWithSaveInstanceState(savedInstanceState);
        navigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                if (!isClickAllowed()) {
                    return;
                }
                // As FirstOptionFragment opens its editor: a new AddRuleFragment (no rule in its
                // arguments, so a new rule) over the screen on top; an editor on top is swapped
                // for a fresh one instead.
                Fragment current = getSupportFragmentManager().findFragmentById(R.id.main_content);
                if (current instanceof AddRuleFragment) {
                    refreshCurrentFragment();
                } else {
                    addFragment(new AddRuleFragment(), current);
                }
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                onOptionSelected(itemIndex, itemName);
            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ((SpaceNavigationView) findViewById(R.id.navigationView)).onSaveInstanceState(outState);
    }

    /** Applies the stored language (an index into array_languageCode) to this screen's resources. */
    private void applyLanguage(int languageIndex) {
        String[] codes = getResources().getStringArray(R.array.array_languageCode);
        Locale locale = new Locale(codes[languageIndex >= 0 && languageIndex < codes.length ? languageIndex : 0]);
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    /**
     * Asks to leave the app out of battery optimisation (which stops the notification listener)
     * unless the user chose "never ask" or the app is left out already.
     */
    private void showBatteryOptimizeDialog() {
        if (AppPreferences.holder.getInstance().getPreference("neverAskBatteryOptimize", false)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager == null || powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
            return;
        }
        new BatteryOptimizeDialog(this).show();
    }

    /** Rejects a click that comes within a second of the last accepted one (as ClickDebouncingAdapter). */
    public final boolean isClickAllowed() {
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
            return false;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    /** Shows the fragment over the one on top, which is hidden; back brings that one again. */
    public void addFragment(Fragment fragment) {
        addFragment(fragment, getSupportFragmentManager().findFragmentById(R.id.main_content));
    }

    /** Shows the fragment over current (hidden until back is pressed). */
    public void addFragment(Fragment fragment, Fragment current) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        transaction.add(R.id.main_content, fragment);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    /** Puts fragment in the place of oldFragment. */
    public void swapFragment(Fragment fragment, Fragment oldFragment) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0 && manager.findFragmentById(R.id.main_content) == oldFragment) {
            // oldFragment came with the last back-stack entry: take it off, which shows the one
            // under it, and add the new one over that, so back still leads there.
            manager.popBackStackImmediate();
            addFragment(fragment);
        } else {
            manager.beginTransaction().remove(oldFragment).add(R.id.main_content, fragment).commit();
        }
    }

    /** Replaces the fragment on top by a fresh one. */
    public abstract void refreshCurrentFragment();

    /** A bottom-bar item was picked: 0 rules, 1 tags, 2 web server, 3 statistics. */
    public abstract void onOptionSelected(int selectedItem, String itemName);

    /** Imports the rules file the screen was opened with. */
    public abstract void importAutoReplyRules();

    /** Nothing is shared between the views; the subclass handles each one after calling this. */
    @Override
    public void onClick(View view) {
    }

    /** Back closes the drawer, else takes the top fragment off, else leaves the screen. */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawerMenu);
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    // Billing: once connected, the subscriptions are looked up (SkuDetailsSaver stores them for the
    // upgrade sheet) and the owned ones decide "appPurchase".

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(SUBSCRIPTION_SKUS)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingClient.querySkuDetailsAsync(params, SkuDetailsSaver.INSTANCE);

        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchasesResult.getPurchasesList() != null) {
            savePurchases(purchasesResult.getPurchasesList());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Connected again on the next start of the screen.
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed flow brings no purchases and changes nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            savePurchases(purchases);
        }
    }

    /** "appPurchase" is true while a subscription is owned; a new one is acknowledged. */
    private void savePurchases(List<Purchase> purchases) {
        boolean purchased = false;
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                purchased = true;
                if (!purchase.isAcknowledged()) {
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(),
                            new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(BillingResult result) {
                                }
                            });
                }
            }
        }
        AppPreferences.holder.getInstance().savePreference("appPurchase", purchased);
    }
}
