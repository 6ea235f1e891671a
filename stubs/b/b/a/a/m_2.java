// Stand-in for the Play Billing library's buy-intent call that replaces an owned subscription
// (billing API 5; not served here), under its short name b.b.a.a.m_2.
package b.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingServiceStandIn;

import java.util.concurrent.Callable;

public class m_2 implements Callable<Bundle> {
    private final d client;
    private final f params;
    private final String sku;

    public m_2(d client, f params, String sku) {
        this.client = client;
        this.params = params;
        this.sku = sku;
    }

    @Override
    public Bundle call() {
        return BillingServiceStandIn.getBuyIntent(client.getPackageName(), sku, BillingClient.SkuType.SUBS);
    }
}
