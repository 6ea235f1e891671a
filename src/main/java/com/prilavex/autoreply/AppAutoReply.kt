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
import p.c0
import p.y
import t.c
import t.d0
import t.e
import t.h0
import t.i_2
import t.l_2
import t.m0.a.a
import t.m_2
import t.z
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.concurrent.Executor

class AppAutoReply : Application() {
    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var adProvider: AdsManager

    override fun onCreate() {
        super.onCreate()

        // Set first. Reading instance before this line runs throws
        // UninitializedPropertyAccessException.
        instance = this

        AudienceNetworkAds.initialize(this)
        MobileAds.initialize(this,  "ca-app-pub-0000000000000000~0000000000")

        adProvider =
            AdsManager(
                this
            )

        AutoReplyDatabase.getInstance(this)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Notification channels exist only on API 26 and later. The channel id is packageName, so
        // notifications for it must use that id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager: NotificationManager =
                getSystemService(NOTIFICATION_SERVICE) as (NotificationManager)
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
            // Slashes are stripped and "_68" is appended, e.g. "home/open" becomes "homeopen_68".
            // Any exception, including an uninitialized firebaseAnalytics, is swallowed.
            firebaseAnalytics.logEvent(text.replace("/", "") + "_68", bundle)
        } catch (ignored: Exception) {
        }
    }

    companion object {
        var retrofit: h0? = null
        lateinit var instance: AppAutoReply
        val API_URL: String = "http://127.0.0.1"

    }

    // Builds the Retrofit client with a Gson converter once and caches it
    val gSON: h0
        get() {
            // The first result is kept in the companion and reused for the rest of the process.
            if (retrofit != null) return retrofit as h0
            val default: d0 = d0.b
            val list0: ArrayList<l_2.a> = ArrayList()
            val list1: ArrayList<e.a> = ArrayList()
            Objects.requireNonNull(API_URL, "baseUrl == null")
            val urlBuilder = y.a()
            urlBuilder.d(null, API_URL)
            val baseUrl2: y = urlBuilder.a()
            Objects.requireNonNull(baseUrl2, "baseUrl == null")
            val pathSegments = baseUrl2.f
            // The base URL's last path segment must be empty, meaning it ends in "/". Otherwise
            // every read throws, since nothing gets cached.
            if ("" != pathSegments[pathSegments.size - 1]) {
                throw IllegalArgumentException("baseUrl must end in /: $baseUrl2")
            }
            list0.add(Objects.requireNonNull(a(Gson()), "factory == null"))

            val okHttpCall: c0 = c0(c0.b_2())
            val executor: Executor? = default.a()

            val list2: ArrayList<e.a> = ArrayList(list1)
            val defaultFactory = m_2(executor)
            // Entries from list1 come first. When default.a is true, i_2.a is added before
            // defaultFactory.
            list2.addAll(
                if (default.a) Arrays.asList<e.a>(i_2.a, defaultFactory)
                else Collections.singletonList<e.a>(defaultFactory)
            )
            // The capacity matches exactly what is added below: c() first, then list0, then z.a
            // only when default.a is true.
            val list3: ArrayList<l_2.a> = ArrayList(list0.size + 1 + (if (default.a) 1 else 0))
            list3.add(c())
            list3.addAll(list0)
            list3.addAll(
                if (default.a) Collections.singletonList<l_2.a>(z.a)
                else Collections.emptyList<l_2.a>()
            )
            // Both lists are wrapped as unmodifiable, so they cannot be changed through these
            // references after construction.
            retrofit = h0(
                okHttpCall,
                baseUrl2,
                Collections.unmodifiableList(list3),
                Collections.unmodifiableList(list2),
                executor,
                false
            )

            return retrofit as h0
        }
}
