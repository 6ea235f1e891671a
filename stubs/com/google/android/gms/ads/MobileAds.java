// Stand-in for Google Mobile Ads' MobileAds (not served here): initialising does nothing, since
// no request ever reaches an ad server; every load reports "no fill".
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        // Nothing to set up: there is no ad server behind this stand-in.
    }
}
