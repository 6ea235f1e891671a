/*
 * Shows AdMob and Facebook Audience Network ads in three forms: adaptive or fixed banners, native
 * ads inflated into a caller's FrameLayout, and full-screen interstitials. adProvider picks which
 * network is tried first. A load failure falls back to the other network only while adProvider
 * still names the network that failed, so each request tries at most two loads and never loops.
 * Both interstitials start loading in the constructor and are recreated after each display or
 * close. That callback then passes the position saved by showInterstitial to listener, so a caller
 * sets listener before calling showInterstitial.
 */
package app.ads

import alina.allanas.autoreply.R
import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.BaseActivity
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

/**
 * Holds one interstitial per network plus the shared routing state; banners and native ads are
 * created fresh on each show call and are not kept in fields.
 */
class AdsManager {

    /**
     * Replaced with a new instance by every loadAdMobInterstitial call; the old instance stays
     * referenced only by the SDK.
     */
    var admobInterstitialAd: InterstitialAd? = null
    var fbInterstitialAd: com.facebook.ads.InterstitialAd? = null

    // 1 = AdMob first, 2 = Facebook first
    var adProvider: Int= 1

    /**
     * Notified with pendingPosition after an AdMob interstitial is closed or a Facebook
     * interstitial is displayed; it is not called when showInterstitial finds no loaded ad.
     */
    var listener: PositionClickListener? = null

    /**
     * Stays -1 until the first showInterstitial call, then holds the last requested position for
     * the interstitial callbacks to report.
     */
    var pendingPosition: Int = -1

    val context: Context

    /**
     * Starts both interstitial loads at once, Facebook first; the loads run asynchronously, so
     * neither is ready when the constructor returns.
     */
    constructor(context: Context) {
        this.context = context
        loadFbInterstitial()
        loadAdMobInterstitial()
    }

    /**
     * Checks Facebook before AdMob whatever adProvider says, and returns true if either is loaded.
     * A null handle, possible only if the public field was cleared from outside, starts a new load
     * and counts as not ready for this call.
     */
    fun isAdReady(): Boolean {
        if (fbInterstitialAd != null) {
            if (fbInterstitialAd?.isAdLoaded!!)
                return true
        } else
            loadFbInterstitial()
        if (admobInterstitialAd != null) {
            if (admobInterstitialAd!!.isLoaded)
                return true
        } else
            loadAdMobInterstitial()
        return false
    }

    /**
     * Any adProvider value other than 1 or 2 shows no banner at all.
     */
    fun showBanner(activity: BaseActivity, adLayout: FrameLayout) {
        if (adProvider == 1) {
            showAdMobBanner(activity, adLayout)
        } else if (adProvider == 2) {
            showFbBanner(activity, adLayout)
        }
    }

    fun showAdMobBanner(activity: BaseActivity, adLayout: FrameLayout) {
        try {
            // The adaptive size needs the width in dp: for example, 1080 px at density 2.75 gives
            // 392.7, truncated to 392 dp.
            val display = activity.getWindowManager().getDefaultDisplay()
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            val adWidthPixels = outMetrics.widthPixels
            val adWidth = (adWidthPixels / density).toInt()
            val adSize =
                    AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
            val mAdView = AdView(context)
            mAdView.adSize = adSize
            mAdView.adUnitId = "ADMOB_BANNER_AD_UNIT_ID"
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
            mAdView.adListener = object : AdListener() {
                // With adProvider 1 this moves on to Facebook; with adProvider 2 this AdMob banner
                // was already the fallback, so a failure here ends the attempt and leaves the
                // layout as it was.
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    Log.e("Banner werror", errorCode.toString())
                    // fall back to the Facebook banner
                    if (adProvider == 1) {
                        showFbBanner(activity, adLayout)
                    }
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    try {
                        // Clearing first keeps only one banner in the container when a later load
                        // replaces an earlier one; exceptions while swapping views are ignored.
                        adLayout.removeAllViews()
                        adLayout.addView(mAdView)
                    } catch (e: Exception) {

                    }
                }
            }
        } catch (e: Exception) {
            Log.e("Error", e.message.toString())
        }
    }

    /**
     * Each call builds a new interstitial and overwrites the field. On close the listener reloads
     * first, so the next ad can be ready sooner, and then passes the pending position on.
     */
    fun loadAdMobInterstitial() {
        admobInterstitialAd = InterstitialAd(context)
        admobInterstitialAd?.adUnitId = "ADMOB_INTERSTITIAL_AD_UNIT_ID"
        admobInterstitialAd?.loadAd(AdRequest.Builder().build())
        admobInterstitialAd?.adListener = object : AdListener() {
            override fun onAdClosed() {
                loadAdMobInterstitial()
                listener?.onPositionClick(pendingPosition)
            }
        }
    }

    /**
     * Uses a fixed 50 dp height; the listener is attached through the load config before loadAd
     * starts the request.
     */
    fun showFbBanner(activity: BaseActivity, adLayout: FrameLayout) {
        try {
            val adView = com.facebook.ads.AdView(context, "FB_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50)
            adView.buildLoadAdConfig().withAdListener(object : com.facebook.ads.AdListener {
                // Mirrors the AdMob banner rule: it falls back only when Facebook was the first
                // choice.
                override fun onError(ad: Ad, adError: AdError) {
                    Log.e("Banner werror", adError.errorMessage.toString())
                    // fall back to the AdMob banner
                    if (adProvider == 2) {
                        showAdMobBanner(activity, adLayout)
                    }
                }

                override fun onAdLoaded(ad: Ad?) {
                    try {
                        adLayout.removeAllViews()
                        adLayout.addView(adView)
                    } catch (e: Exception) {

                    }
                }

                override fun onAdClicked(ad: Ad?) {}
                override fun onLoggingImpression(ad: Ad?) {}
            })
            adView.loadAd()
        } catch (e: Exception) {
            Log.e("Error", e.message.toString())
        }
    }

    /**
     * Unlike the AdMob path, the work happens on display rather than dismissal. A new ad is loaded
     * and the position reported while the interstitial is still on screen, and dismissal does
     * nothing.
     */
    fun loadFbInterstitial() {
        fbInterstitialAd = com.facebook.ads.InterstitialAd(context, "FB_INTERSTITIAL_PLACEMENT_ID")
        fbInterstitialAd?.buildLoadAdConfig()?.withAdListener(object : InterstitialAdListener {

            override fun onInterstitialDismissed(ad: Ad?) {

            }

            override fun onAdLoaded(ad: Ad?) {

            }

            override fun onError(ad: Ad?, adError: AdError?) {
                Log.e("Loading Error", adError!!.errorMessage.toString())
            }

            override fun onInterstitialDisplayed(ad: Ad?) {
                loadFbInterstitial()
                listener?.onPositionClick(pendingPosition)
            }

            override fun onAdClicked(ad: Ad?) {

            }

            override fun onLoggingImpression(ad: Ad?) {

            }
        })
        fbInterstitialAd?.loadAd()
    }

    /**
     * Dispatches like showBanner; other adProvider values show nothing.
     */
    fun showNative(adLayout: FrameLayout) {
        if (adProvider == 1) {
            showAdMobNative(adLayout)
        } else if (adProvider == 2) {
            showFbNative(adLayout)
        }
    }

    /**
     * Inflates the ad layout up front and fills it only inside the load callback. The layout is
     * added to adLayout and made visible only after an ad arrives. Exceptions while building the
     * loader are logged and no fallback is tried.
     */
    fun showAdMobNative(adLayout: FrameLayout) {
        try {

            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val unifiedNativeAdView: UnifiedNativeAdView = inflater.inflate(R.layout.admob_ad_content, null) as UnifiedNativeAdView
            val adLoader = AdLoader.Builder(context, "ADMOB_NATIVE_AD_UNIT_ID")
                    .forUnifiedNativeAd { unifiedNativeAd: UnifiedNativeAd ->
                        unifiedNativeAdView.headlineView = unifiedNativeAdView.findViewById(R.id.contentad_headline)
                        // The asset views must be assigned before setNativeAd so the SDK can link
                        // clicks and impressions to them.
                        unifiedNativeAdView.iconView = unifiedNativeAdView.findViewById(R.id.ad_app_icon)
                        unifiedNativeAdView.advertiserView = unifiedNativeAdView.findViewById(R.id.native_ad_sponsored_label)
                        unifiedNativeAdView.bodyView = unifiedNativeAdView.findViewById(R.id.contentad_body)
                        unifiedNativeAdView.mediaView = unifiedNativeAdView.findViewById(R.id.contentad_imagevideo)
                        unifiedNativeAdView.callToActionView = unifiedNativeAdView.findViewById(R.id.contentad_call_to_action)
                        (unifiedNativeAdView.headlineView as TextView).text = unifiedNativeAd.headline
                        (unifiedNativeAdView.bodyView as TextView).text = unifiedNativeAd.body
                        (unifiedNativeAdView.callToActionView as TextView).text = unifiedNativeAd.callToAction
                        (unifiedNativeAdView.advertiserView as TextView).text = unifiedNativeAd.advertiser
                        // An empty call-to-action hides its view so no blank button shows.
                        if (unifiedNativeAd.callToAction == "") {
                            (unifiedNativeAdView.callToActionView as TextView).visibility = View.GONE
                        } else {
                            (unifiedNativeAdView.callToActionView as TextView).visibility = View.VISIBLE
                        }
                        // Icons are optional in AdMob native ads, so the icon view is hidden when
                        // none is supplied.
                        if (unifiedNativeAd.icon != null) {
                            unifiedNativeAdView.iconView.visibility = View.VISIBLE
                            (unifiedNativeAdView.iconView as ImageView).setImageDrawable(unifiedNativeAd.icon.drawable)
                        } else {
                            unifiedNativeAdView.iconView.visibility = View.GONE
                        }
                        unifiedNativeAdView.setNativeAd(unifiedNativeAd)
                        adLayout.removeAllViews()
                        adLayout.addView(unifiedNativeAdView)
                        adLayout.visibility = View.VISIBLE
                    }
                    .withAdListener(object : AdListener() {
                        // When AdMob is the fallback (adProvider 2), a failure here leaves the
                        // layout hidden and tries nothing further.
                        override fun onAdFailedToLoad(errorCode: Int) {
                            // The layout is hidden before the fallback; the Facebook path shows it
                            // again once its ad has loaded.
                            adLayout.visibility = View.GONE
                            // fall back to the Facebook native ad
                            if (adProvider == 1) {
                                showFbNative(adLayout)
                            }
                        }
                    })
                    .withNativeAdOptions(NativeAdOptions.Builder().build())
                    .build()
            adLoader.loadAd(AdRequest.Builder().build())
        } catch (e: Exception) {
            Log.e("Error Ad", e.message)
        }
    }

    /**
     * Builds a new native ad on every call. Views are inflated and shown only in onAdLoaded, and
     * loadAd at the end starts the request.
     */
    fun showFbNative(adLayout: FrameLayout) {
        val nativeAd = com.facebook.ads.NativeAd(context, "FB_NATIVE_PLACEMENT_ID")
        nativeAd.buildLoadAdConfig().withAdListener(object : NativeAdListener {
            // The layout's visibility is not changed here, so after an AdMob failure hid it, a
            // Facebook failure leaves it hidden.
            override fun onError(ad: Ad, adError: AdError) {
                // fall back to the AdMob native ad
                if (adProvider == 2) {
                    showAdMobNative(adLayout)
                }
            }

            override fun onAdLoaded(ad: Ad?) {
                // Ignores callbacks for any ad other than the one this call created.
                if (ad == null || nativeAd != ad) {
                    return
                }
                // Drops any earlier view registration of this ad before it is registered with the
                // newly inflated layout.
                nativeAd.unregisterView()
                val adView = LayoutInflater.from(context).inflate(R.layout.fb_ad_content, null)
                adLayout.removeAllViews()
                adLayout.addView(adView)
                adLayout.visibility = View.VISIBLE
                val adIcon = adView.findViewById<View>(R.id.native_ad_icon) as AdIconView
                val nativeAdTitle = adView.findViewById<View>(R.id.native_ad_title) as TextView
                val nativeAdMedia = adView.findViewById<View>(R.id.native_ad_media) as com.facebook.ads.MediaView
                val nativeAdSocialContext = adView.findViewById<View>(R.id.native_ad_social_context) as TextView
                val nativeAdBody = adView.findViewById<View>(R.id.native_ad_body) as TextView
                val sponsoredLabel = adView.findViewById<View>(R.id.native_ad_sponsored_label) as TextView
                val nativeAdCallToAction = adView.findViewById<View>(R.id.native_ad_call_to_action) as Button
                // The title view is filled with the advertiser name, not a separate headline.
                nativeAdTitle.text = nativeAd.advertiserName
                nativeAdBody.text = nativeAd.adBodyText
                nativeAdSocialContext.text = nativeAd.adSocialContext
                // INVISIBLE keeps the button's space in the layout, unlike GONE, so the layout
                // does not shift when there is no call to action.
                nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
                nativeAdCallToAction.text = nativeAd.adCallToAction
                sponsoredLabel.text = nativeAd.sponsoredTranslation
                // Only the title and the call-to-action react to clicks; the media and icon views
                // are passed to registerViewForInteraction on their own.
                val clickableViews: MutableList<View> = ArrayList()
                clickableViews.add(nativeAdTitle)
                clickableViews.add(nativeAdCallToAction)
                nativeAd.registerViewForInteraction(
                        adView,
                        nativeAdMedia,
                        adIcon,
                        clickableViews
                )
            }

            override fun onAdClicked(ad: Ad) {

            }

            override fun onLoggingImpression(ad: Ad) {

            }

            override fun onMediaDownloaded(ad: Ad) {

            }
        })
        nativeAd.loadAd()
    }

    /**
     * The position is stored before anything else so whichever interstitial callback fires reports
     * it. The preferred network is tried first, then the other, and the first loaded ad is shown
     * before returning. Example: with adProvider 1, AdMob not loaded and Facebook loaded, the
     * Facebook ad is shown and listener fires when it is displayed. If neither is loaded, nothing
     * is shown and listener is not called, so the caller gets no callback for that position.
     */
    fun showInterstitial(position: Int) {
        this.pendingPosition = position
        if (adProvider == 1) {
            if (admobInterstitialAd != null) {
                if (admobInterstitialAd!!.isLoaded) {
                    admobInterstitialAd!!.show()
                    return
                }
            } else
                loadAdMobInterstitial()
            if (fbInterstitialAd != null) {
                if (fbInterstitialAd!!.isAdLoaded) {
                    fbInterstitialAd!!.show()
                    return
                }
            } else
                loadFbInterstitial()

        } else if (adProvider == 2) {
            if (fbInterstitialAd != null) {
                if (fbInterstitialAd!!.isAdLoaded) {
                    fbInterstitialAd?.show()
                    return
                }
            } else
                loadFbInterstitial()
            if (admobInterstitialAd != null) {
                if (admobInterstitialAd!!.isLoaded) {
                    admobInterstitialAd!!.show()
                    return
                }
            } else
                loadAdMobInterstitial()

        }
    }

}
