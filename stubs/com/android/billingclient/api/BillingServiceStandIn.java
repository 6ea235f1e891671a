// Stand-in for the Play Store's billing service that the Play Billing library talks to (not served
// here). It owns no purchase and offers no product unless a test calls setSkuDetails. Every
// buy-intent request is answered without a purchase screen: USER_CANCELED for an offered product
// (as when the user leaves the purchase screen), ITEM_UNAVAILABLE for any other id.
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class BillingServiceStandIn {
    private static final List<SkuDetails> offered = new ArrayList<>();

    private BillingServiceStandIn() {
    }

    /** Makes the store offer these products (a test's call; none are offered otherwise). */
    public static synchronized void setSkuDetails(List<SkuDetails> skuDetails) {
        offered.clear();
        offered.addAll(skuDetails);
    }

    /** Offers no product again. */
    public static synchronized void reset() {
        offered.clear();
    }

    /** The offered products of the given type among the given ids. */
    public static synchronized List<SkuDetails> getSkuDetails(String skuType, List<String> skus) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : offered) {
            if (details.getType().equals(skuType) && skus != null && skus.contains(details.getSku())) {
                found.add(details);
            }
        }
        return found;
    }

    /** The purchases the user owns: none. */
    public static List<Purchase> getPurchases(String skuType) {
        return new ArrayList<>();
    }

    /** Answers a buy-intent request (any API version) with a bundle that holds no BUY_INTENT. */
    public static synchronized Bundle getBuyIntent(String packageName, String sku, String skuType) {
        Bundle bundle = new Bundle();
        if (getSkuDetails(skuType, java.util.Collections.singletonList(sku)).isEmpty()) {
            bundle.putInt("RESPONSE_CODE", BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
            bundle.putString("DEBUG_MESSAGE", "Item is unavailable for purchase.");
        } else {
            bundle.putInt("RESPONSE_CODE", BillingClient.BillingResponseCode.USER_CANCELED);
            bundle.putString("DEBUG_MESSAGE", "The purchase was cancelled.");
        }
        return bundle;
    }

    /** Acknowledging needs an owned purchase, and there is none. */
    public static BillingResult acknowledge(String purchaseToken) {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_NOT_OWNED)
                .setDebugMessage("Item is not owned by the user.").build();
    }
}
