// Stand-in for the Play Billing library's plain buy-intent call (billing API 3; not served here),
// under its short name b.b.a.a.p_2.
package b.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.BillingServiceStandIn;

import java.util.concurrent.Callable;

public class p_2 implements Callable<Bundle> {
    private final d client;
    private final String sku;
    private final String skuType;

    public p_2(d client, String sku, String skuType) {
        this.client = client;
        this.sku = sku;
        this.skuType = skuType;
    }

    @Override
    public Bundle call() {
        return BillingServiceStandIn.getBuyIntent(client.getPackageName(), sku, skuType);
    }
}
