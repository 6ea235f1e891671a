/*
 * Robolectric tests of the upgrade sheet opened from the drawer, with the store's products set
 * through BillingServiceStandIn and reset before and after each test so no test sees another's
 * list. With no products the sheet stays closed and a toast shows. With four subscriptions the
 * buttons show each plan's label and price; a buy that the store answers with code 1 closes the
 * sheet, starts nothing and leaves appPurchase false, and a recreated activity still opens the
 * sheet. Each plan tap logs one analytics event named after its product.
 */
package app.autoreply.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.android.billingclient.api.BillingServiceStandIn;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prilavex.autoreply.AppAutoReply;
import com.prilavex.autoreply.FreshApp;
import com.prilavex.autoreply.MainScreen;
import com.prilavex.autoreply.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import alina.allanas.autoreply.R;
import app.autoreply.dialogs.UpgradeToProDialog;
import app.prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * Plan keys in button order; the index also sets the price, so index 1 (quarterly) costs
     * $2.00.
     */
    private static final String[] PLANS = {"monthly", "quarterly", "semiannually", "annually"};

    @Before
    public void setUp() {
        FreshApp.database();
        BillingServiceStandIn.reset();
    }

    @After
    public void tearDown() {
        BillingServiceStandIn.reset();
    }

    /** The store offers the four subscriptions at $1.00, $2.00, $3.00, $4.00. */
    private static void offerFourPlans() throws Exception {
        List<SkuDetails> products = new ArrayList<>();
        for (int i = 0; i < PLANS.length; i++) {
            // For i = 2 this gives product semiannually_subscription, type subs, price $3.00 and
            // title semiannually; the button shows its own label with that price.
            products.add(new SkuDetails("{\"productId\":\"" + PLANS[i] + "_subscription\",\"type\":\"subs\","
                    + "\"price\":\"$" + (i + 1) + ".00\",\"title\":\"" + PLANS[i] + "\"}"));
        }
        BillingServiceStandIn.setSkuDetails(products);
    }

    /**
     * Returns null unless the newest dialog is an upgrade sheet that is showing, so a failed open
     * reads as null instead of a cast error.
     */
    private static UpgradeToProDialog openUpgrade(MainActivity activity) {
        MainScreen.openDrawerEntry(activity, R.string.menu_upgradetopro);
        Dialog sheet = ShadowDialog.getLatestDialog();
        return sheet instanceof UpgradeToProDialog && sheet.isShowing() ? (UpgradeToProDialog) sheet : null;
    }

    @Test
    public void noStoredProductsShowsTheToast() {
        MainActivity activity = MainScreen.start();

        // No products were set after the reset, so the sheet does not open.
        assertNull(openUpgrade(activity));
        assertEquals(activity.getString(R.string.opps_somthing_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSheetShowsThePricesAndAPlanEndsUnpaid() throws Exception {
        offerFourPlans();
        // Clears earlier log lines so the BillingClient check below sees only this test's lines.
        ShadowLog.clear();
        MainScreen.grantNotificationAccess();
        // The activity is built through a kept controller so it can be recreated later in the
        // test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        UpgradeToProDialog sheet = openUpgrade(activity);
        assertEquals("Monthly: $1.00", sheet.monthlyButton.getText().toString());
        assertEquals("Quarterly: $2.00", sheet.quarterlyButton.getText().toString());
        assertEquals("Every 6 months: $3.00", sheet.semiannuallyButton.getText().toString());
        assertEquals("Yearly: $4.00", sheet.annuallyButton.getText().toString());

        sheet.monthlyButton.performClick();
        // Gives the store time to answer the buy request.
        MainScreen.waitASecond();

        // The store answered the buy request: cancelled, no purchase screen, nothing bought.
        assertFalse(sheet.isShowing());
        assertTrue(ShadowLog.getLogsForTag("BillingClient").toString().contains("Error response code: 1"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Read with default false, so a purchase flag that was never written also counts as not
        // bought.
        assertFalse(AppPreferences.holder.getInstance().getPreference("appPurchase", false));
        // Started again, the screen still offers the upgrade (and so keeps its ads).
        controller.recreate();
        assertNotNull(openUpgrade(controller.get()));
    }

    @Test
    public void eachPlanOfTheSheetIsLogged() throws Exception {
        offerFourPlans();
        MainActivity activity = MainScreen.start();

        // Reopens the sheet before each tap, since a plan tap closes it, then taps the i-th button
        // in PLANS order.
        for (int i = 0; i < PLANS.length; i++) {
            UpgradeToProDialog sheet = openUpgrade(activity);
            new MaterialButton[]{sheet.monthlyButton, sheet.quarterlyButton, sheet.semiannuallyButton,
                    sheet.annuallyButton}[i].performClick();
        }

        List<String> logged = new ArrayList<>();
        // Collects name=parameter pairs from the app's analytics recorder in the order they were
        // logged.
        for (FirebaseAnalytics.LoggedEvent event : AppAutoReply.instance.firebaseAnalytics.getLoggedEvents()) {
            logged.add(event.name + "=" + event.params.getString("WAAutoReply"));
        }
        // Each event name is the product id with _68 appended, its WAAutoReply parameter is the
        // bare product id, and the order matches the taps.
        assertEquals("[monthly_subscription_68=monthly_subscription, quarterly_subscription_68=quarterly_subscription, "
                + "semiannually_subscription_68=semiannually_subscription, annually_subscription_68=annually_subscription]",
                logged.toString());
    }
}
