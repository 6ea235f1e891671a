// Stand-in for the Play Billing library's BillingResults (not served here), under its short name
// b.b.a.a.u_2: the fixed results the launch flow reports.
package b.b.a.a;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;

/**
 * Holds fixed BillingResult constants, each built once when the class loads from a response code
 * and debug message, for the purchase flow to return or report.
 */
public final class u_2 {
    public static final BillingResult h = result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support extra params.");
    public static final BillingResult l = result(BillingResponseCode.DEVELOPER_ERROR, "SKU can't be null.");
    public static final BillingResult m = result(BillingResponseCode.DEVELOPER_ERROR, "SKU type can't be null.");
    public static final BillingResult n = result(BillingResponseCode.OK, "");
    public static final BillingResult o = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    public static final BillingResult p = result(BillingResponseCode.SERVICE_TIMEOUT, "Timeout communicating with service.");
    public static final BillingResult q = result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support subscriptions.");
    public static final BillingResult r = result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support subscriptions update.");

    private u_2() {
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }
}
