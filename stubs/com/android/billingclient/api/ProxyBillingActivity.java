// Stand-in for the Play Billing library's ProxyBillingActivity (not served here): the library starts
// it with the store's BUY_INTENT and a "result_receiver". The stand-in store never hands out a
// BUY_INTENT, so there is no purchase screen: it reports USER_CANCELED to the receiver and closes.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        if (receiver != null) {
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", BillingClient.BillingResponseCode.USER_CANCELED);
            result.putString("DEBUG_MESSAGE", "The purchase was cancelled.");
            receiver.send(BillingClient.BillingResponseCode.USER_CANCELED, result);
        }
        finish();
    }
}
