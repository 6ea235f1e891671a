// Stand-in for Facebook Audience Network's AdView (not served here): a plain FrameLayout banner
// that never gets an ad; loadAd() reports NO_FILL later on the main looper to the listener given
// through buildLoadAdConfig().withAdListener(...).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    @Override
    public void loadAd() {
        NoFill.report(this, listener);
    }

    public class LoadConfigBuilder {
        public LoadConfigBuilder withAdListener(AdListener adListener) {
            listener = adListener;
            return this;
        }
    }
}
