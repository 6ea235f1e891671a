/*
 * Sets up the app when its process starts: the ad SDKs, the ad manager, the database, analytics
 * and, on Android 8 and later, a notification channel. It also exposes the application through a
 * static instance. It provides an analytics event helper and a Retrofit client that is built on
 * first use and cached in a companion field.
 */
package com.prilavex.autoreply

import alina.allanas.autoreply.R
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.os.Bundle
import app.ads.AdsManager
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.prilavex.autoreply.databse.AutoReplyDatabase
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AppAutoReply : Application() {
    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var adProvider: AdsManager

    override fun onCreate() {
        super.onCreate()

        // Assigned first so the rest of setup and any later caller can reach the application
        // through instance; reading it before onCreate throws.
        instance = this

        AudienceNetworkAds.initialize(this)
        MobileAds.initialize(this,  "ca-app-pub-0000000000000000~0000000000")

        adProvider =
            AdsManager(
                this
            )

        // The result is discarded; only the effect of the call is needed here.
        AutoReplyDatabase.getInstance(this)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager: NotificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val channel =
                    NotificationChannel(packageName, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = getString(R.string.app_name)
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun logEvent(text: String) {
        try {
            val bundle: Bundle = Bundle()
            bundle.putString("WAAutoReply", text)
            // The event name is the text with slashes removed plus "_68", so "home/open" becomes
            // "homeopen_68". Any exception, including an unset firebaseAnalytics, is swallowed.
            firebaseAnalytics.logEvent(text.replace("/", "") + "_68", bundle)
        } catch (ignored: Exception) {
        }
    }

    companion object {
        /**
         * Stays null until retrofitClient is first read, then holds the client for the rest of the
         * process.
         */
        var retrofit: Retrofit? = null
        lateinit var instance: AppAutoReply
        val API_URL: String = "http://127.0.0.1"

    }

    // Builds the Retrofit client with a Gson converter once and caches it
    val retrofitClient: Retrofit
        get() {
            // Every read after the first returns the cached client, so the base URL and converter
            // are fixed from then on.
            if (retrofit != null) return retrofit as Retrofit
            // The base URL's last path segment must be empty, meaning it ends in "/"; the builder
            // throws IllegalArgumentException otherwise.
            retrofit = Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build()

            return retrofit as Retrofit
        }
}
