// Stand-in for Facebook Audience Network's Ad (not served here): what every ad can do.
package com.facebook.ads;

public interface Ad {

    String getPlacementId();

    void loadAd();
}
