// Stand-in for the Play Billing library's BillingClientImpl (not served here), under its short name
// b.b.a.a.d: BillingClient.newBuilder(..).build() makes one, and MainActivity's inlined launch code
// (launchBillingFlow) reads the fields and calls a(), e() and d() below. It talks to
// com.android.billingclient.api.BillingServiceStandIn instead of the Play Store: the connection
// succeeds, products are those a test offered, every purchase is cancelled, nothing is owned.
package b.b.a.a;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingServiceStandIn;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class d extends BillingClient {
    private static final int DISCONNECTED = 0;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    /** Subscriptions supported (known once connected). */
    public boolean j;
    /** Subscription replacement (update) supported. */
    public boolean k;
    /** Buy intents with extra parameters (billing API 8) supported. */
    public boolean l;
    /** Billing API 9 supported. */
    public boolean n;
    /** Pending purchases enabled on the builder. */
    public final boolean r;
    /** Library version sent with each buy intent. */
    public final String b_4 = "2.2.0";
    /** Child-directed and under-age-of-consent flags (0: unspecified). */
    public final int f = 0;
    public final int g = 0;
    /** Account name sent with a buy intent (none). */
    public String t;
    /** Receives the purchase screen's result and hands it to the purchases listener. */
    public final ResultReceiver u;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    private int state = DISCONNECTED;

    public d(Context context, PurchasesUpdatedListener listener, boolean enablePendingPurchases) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
        this.r = enablePendingPurchases;
        this.u = new ResultReceiver(uiHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                String message = resultData == null ? "" : resultData.getString("DEBUG_MESSAGE", "");
                d.this.listener.onPurchasesUpdated(result(resultCode, message), null);
            }
        };
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    /** The package the buy intents are asked for. */
    public String getPackageName() {
        return context.getPackageName();
    }

    // isReady
    public boolean a() {
        return state == CONNECTED;
    }

    @Override
    public boolean isReady() {
        return a();
    }

    @Override
    public void startConnection(final BillingClientStateListener stateListener) {
        if (a()) {
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            return;
        }
        if (state == CLOSED) {
            stateListener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR,
                    "Client was already closed and can't be reused. Please create another instance."));
            return;
        }
        // The stand-in service supports every billing API version the library asks about.
        state = CONNECTED;
        j = true;
        k = true;
        l = true;
        n = true;
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    @Override
    public void endConnection() {
        state = CLOSED;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        if (!a()) {
            responseListener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED,
                    "Service connection is disconnected."), null);
            return;
        }
        final List<SkuDetails> found = BillingServiceStandIn.getSkuDetails(params.getSkuType(), params.getSkusList());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found);
            }
        });
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!a()) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED,
                    "Service connection is disconnected."), null);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), BillingServiceStandIn.getPurchases(skuType));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        final BillingResult billingResult = a()
                ? BillingServiceStandIn.acknowledge(params.getPurchaseToken())
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(billingResult);
            }
        });
    }

    // executeAsync: runs the call on the client's thread; it is cancelled once the timeout has passed.
    public Future e(Callable callable, long timeoutMillis, Handler handler) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        final Future future = executor.submit(callable);
        (handler != null ? handler : uiHandler).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                }
            }
        }, (long) (timeoutMillis * 0.95));
        return future;
    }

    // Reports a failed purchase flow to the purchases listener (no purchases) and returns the result.
    public BillingResult d(BillingResult billingResult) {
        listener.onPurchasesUpdated(billingResult, null);
        return billingResult;
    }
}
