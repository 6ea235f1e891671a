// Stand-in for the Play Billing library's buy-intent call with extra parameters (billing API 8 and
// later; not served here), under its short name b.b.a.a.n_2: asks the client's service for the buy
// intent of one product.
package b.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.BillingServiceStandIn;

import java.util.concurrent.Callable;

public class n_2 implements Callable<Bundle> {
    private final d client;
    private final int apiVersion;
    private final String sku;
    private final String skuType;
    private final Bundle extras;

    public n_2(d client, int apiVersion, String sku, String skuType, Bundle extras) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.sku = sku;
        this.skuType = skuType;
        this.extras = extras;
    }

    @Override
    public Bundle call() {
        return BillingServiceStandIn.getBuyIntent(client.getPackageName(), sku, skuType);
    }
}
