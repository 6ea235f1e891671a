// Stand-in for Facebook Audience Network's NativeAd (not served here): never loads; loadAd()
// reports NO_FILL later on the main looper. The asset getters answer null/false as nothing loaded.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * registerViewForInteraction here only keeps the view, ignoring the media, icon and clickable
 * views; the Audience Network SDK's version wires them for clicks and impression logging.
 */
public class NativeAd implements Ad {

    private final Context context;
    private final String placementId;
    private NativeAdListener listener;
    private View registeredView;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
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

    public boolean isAdLoaded() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView,
                                           List<View> clickableViews) {
        registeredView = view;
    }

    public void unregisterView() {
        registeredView = null;
    }

    public class LoadConfigBuilder {
        public LoadConfigBuilder withAdListener(NativeAdListener adListener) {
            listener = adListener;
            return this;
        }
    }
}
