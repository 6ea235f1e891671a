/*
 * An Android service that runs a local web server pair on the device's Wi-Fi network or hotspot.
 * Each start saves a fresh six-digit passcode and a random string under webserver_authkay, then
 * finds free ports, checks connectivity, and starts an HTTP server and a socket server. A
 * foreground notification shows the device's IPv4 address and HTTP port, and that URL is also
 * stored in the companion object. Through EventBus, broadcast events re-show the notification,
 * reply events become refresh events, and refresh events are sent as JSON to socket clients.
 */
package com.prilavex.autoreply.server

import alina.allanas.autoreply.R

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.IBinder
import android.util.Log
import android.widget.Toast

import androidx.core.app.NotificationCompat

import app.event.RefreshEvent
import app.event.ReplyEvent
import app.event.BroadcastEvent
import app.event.WebServerEvent
import app.model2.RefreshModel
import app.model2.RefreshResponse
import app.prefs.AppPreferences
import app.main.storage.SnackbarHelper
import app.server.AutoReplyServer
import app.server.EventReceiver
import app.server.WebApiHandler

import com.google.gson.GsonBuilder
import com.prilavex.autoreply.AppAutoReply
import com.prilavex.autoreply.activity.SplashActivity

import java.net.NetworkInterface
import java.net.ServerSocket
import java.security.SecureRandom
import java.util.Collections

import kotlin.random.asKotlinRandom

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WebServerService : Service() {
    private var httpServer: WebApiHandler? = null
    private var socketServer: AutoReplyServer? = null
    /**
     * Starts at 9999. It is replaced by a system-chosen port if 9999 is taken, or by 1994 if that
     * lookup fails.
     */
    internal var httpPort = 9999

    private fun showServerNotification() {
        val ip = "http://" + run {
            try {
                for (intf in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    for (addr in Collections.list(intf.inetAddresses)) {
                        if (!addr.isLoopbackAddress) {
                            val sAddr = addr.hostAddress
                            // First non-loopback IPv4 address
                            if (sAddr.indexOf(':') < 0) return@run sAddr
                        }
                    }
                }
            } catch (ignored: Exception) { }
            "0.0.0.0"
        } + ":" + httpPort
        serverUrl = ip

        val intent = Intent(this, SplashActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, 0)

        val notify = NotificationCompat.Builder(this, packageName)
        notify.setSmallIcon(R.drawable.ic_web_notification)
        notify.setContentTitle(getString(R.string.app_name) + " Web Running")
        notify.setContentText(ip)

        notify.setTicker("")
        notify.setContentIntent(pendingIntent)

        // No notification sound
        notify.setSound(null)

        // The fixed id 6666 means each later call replaces the same notification instead of adding
        // a new one.
        startForeground(6666, notify.build())
        EventBus.getDefault().post(WebServerEvent())
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Stops the servers when the app's task is swiped away, because stopSelf leads to
        // onDestroy.
        stopSelf()
    }

    private var wifiStateReceiver: BroadcastReceiver? = null

    override fun onCreate() {
        super.onCreate()
        // Stays true from creation until onDestroy.
        running = true
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Returns true only when an HTTP server existed. The socket server is stopped either way but
     * does not affect the result.
     */
    fun stopServers(): Boolean {
        socketServer?.stop()
        httpServer?.apply {
            stop()
            return true
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        running = false
        try {
            stopServers()
            // Posted after the flag is cleared, so listeners see the server as stopped.
            EventBus.getDefault().post(WebServerEvent())

            // Still null if onStartCommand returned before registering the receiver.
            wifiStateReceiver?.let { unregisterReceiver(it) }

            EventBus.getDefault().unregister(this)
        } catch (ignored: Exception) {

        }
    }

    @Subscribe
    fun onEvent(broadcastEvent: BroadcastEvent) {
        showServerNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Picks six digits independently with SecureRandom. The result is a string, so leading
        // zeros are kept, for example "042917".
        val characters = ('0'..'9').toList().toTypedArray()
        val secureRandom = SecureRandom().asKotlinRandom()
        val randomNumber = (1..6)
            .map { characters.random(secureRandom) }
            .joinToString("")
        AppPreferences.holder.instance.savePreference("webserver_passcode",randomNumber)
        AppPreferences.holder.instance.savePreference("webserver_authkay",SnackbarHelper.randomString())
        // After the new passcode is saved: the WebServerEvent it posts makes the screen show it.
        showServerNotification()


        // A port counts as free if a ServerSocket can bind to it and be closed. Another process
        // can still take the port before the servers bind.
        var isFree = true
        try {
            ServerSocket(socketPort).close()
        } catch (e: Exception) {
            isFree = false
        }


        // Port taken: let the system pick a free one
        if (!isFree) {
            try {
                val ss = ServerSocket(0)
                // Binding to port 0 makes the system choose an unused port. The socket is closed
                // right away so the real server can bind there.
                socketPort = ss.localPort
                ss.close()
            } catch (ex: Exception) {
                socketPort = 1994
            }
        }

        isFree = true
        try {
            ServerSocket(httpPort).close()
        } catch (e: Exception) {
            isFree = false
        }

        if (!isFree) {
            try {
                val ss = ServerSocket(0)
                httpPort = ss.localPort
                ss.close()
            } catch (ex: Exception) {
                httpPort = 1994
            }

            // The notification shows the HTTP port, so it must be rebuilt after that port changes.
            // The socket port is not shown, so changing it needs no refresh.
            showServerNotification()
        }

        val wifiMgr = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = connectivityManager.activeNetworkInfo
        // Passes only for a connected Wi-Fi network. Any other case falls through to the hotspot
        // check.
        if (!(netInfo != null && netInfo.isAvailable && netInfo.isConnected
                        && wifiMgr.isWifiEnabled && netInfo.typeName == "WIFI")) {
            var isWiFiAPEnabled = false
            val manager =
                applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

            // Hotspot state is only reachable through the hidden WifiManager method
            try {
                val method = manager.javaClass.getDeclaredMethod("isWifiApEnabled")
                method.isAccessible = true
                isWiFiAPEnabled = method.invoke(manager) as Boolean
            } catch (ignored: Throwable) {}

            // With neither Wi-Fi nor a hotspot, the service stops before any server starts.
            if (!isWiFiAPEnabled) {
                Toast.makeText(
                    AppAutoReply.instance!!, AppAutoReply.instance!!.getString(R.string.wifi_message),
                    Toast.LENGTH_LONG
                ).show()
                stopSelf()
                return START_NOT_STICKY
            }
        }

        var serverPort = httpPort
        var webSocketPort = socketPort
        Log.e("Port", webSocketPort.toString())
        try {
            // A port of 0 would bind to an unpredictable port that no client knows. Throwing skips
            // both servers, and any failure stops the service, whose notification claims them.
            if (serverPort == 0 || webSocketPort == 0) {
                throw Exception()
            }
            // If the socket server fails after the HTTP server has started, stopSelf leads to
            // onDestroy, which stops the HTTP server through stopServers.
            httpServer = WebApiHandler(serverPort)
            httpServer!!.start()
            socketServer = AutoReplyServer(webSocketPort)
            socketServer!!.start()
        } catch (e: Exception) {
            stopSelf()
            return START_NOT_STICKY
        }

        // Registered only after both servers have started, so early returns leave
        // wifiStateReceiver null.
        val filter = IntentFilter()
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        wifiStateReceiver = EventReceiver()
        super.registerReceiver(wifiStateReceiver, filter)

        // The system will not recreate the service after killing it. A new start command is
        // needed, and it issues a new passcode.
        return START_NOT_STICKY
    }


    @Subscribe
    fun onEvent(replyEvent: ReplyEvent) {
        // This service also subscribes to RefreshEvent, so each reply ends up pushed to socket
        // clients with the action "refreshAnalyticsWeb".
        EventBus.getDefault().post(RefreshEvent("refreshAnalyticsWeb"))
    }

    @Subscribe
    fun onEvent(refreshEvent: RefreshEvent) {
        // Wraps the event's action in a RefreshModel inside a RefreshResponse flagged as a
        // refresh. Gson serializes it and it is broadcast to every socket client. Nothing is sent
        // until the socket server exists.
        val refreshModel = RefreshModel()
        refreshModel.refreshView = refreshEvent.action
        val refreshResponse = RefreshResponse()
        refreshResponse.isRefresh = true
        refreshResponse.data = refreshModel
        if (socketServer != null) {
            val data =
                GsonBuilder().create().toJson(refreshResponse)
            socketServer?.broadcast(data)
        }
    }

    companion object {
        /**
         * These values are shared across service instances. socketPort keeps a chosen port between
         * starts, so that port is tried first the next time the service starts.
         */
        var running = false
        var serverUrl = ""
        var socketPort = 8888
    }
}
