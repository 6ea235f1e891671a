// Stand-in for Facebook Audience Network's AudienceNetworkAds (not served here): initialising
// does nothing, since every ad of this stand-in reports "no fill".
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        // Nothing to set up: there is no ad server behind this stand-in.
    }
}
