/*
 * Shows the state of the background web server service and lets the user start or stop it. The
 * button, URL label and passcode label are all redrawn by updateServerUi from the static running
 * flag on WebServerService. That redraw runs at setup, after each button click, and on every
 * WebServerEvent delivered through EventBus. The fragment registers with EventBus on resume and
 * unregisters only on destroy. A banner ad is requested only when the purchase preference is false
 * and a network is connected. Tapping the passcode copies it while the server runs.
 */
package app.autoreply.fragments

import alina.allanas.autoreply.R
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import app.event.WebServerEvent
import app.main.base.BaseFragment
import app.prefs.AppPreferences
import com.google.android.material.button.MaterialButton
import com.prilavex.autoreply.AppAutoReply
import com.prilavex.autoreply.activity.MainActivity
import com.prilavex.autoreply.server.WebServerService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Autoreply Web Server Fragment
 *
 */
class WebServerFragment : BaseFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_autoreplyweb, container, false)
    }

    override fun initViews(view: View) {
        (activity as MainActivity).updateActionBar(R.string.autoreply_web, false)
        // Labels are filled from the current service state before the click listeners are
        // attached.
        updateServerUi()
        view.findViewById<MaterialButton>(app.main.ResourceIds.btnStartStopServer).setOnClickListener(this)

        // When the purchase preference is true, the ad container is hidden and no banner is
        // requested.
        val isPurchase = AppPreferences.holder.instance.getPreference("appPurchase", false)
        if (isPurchase) {
            view.findViewById<FrameLayout>(app.main.ResourceIds.adContainer).visibility = View.GONE
        } else {
            // isConnected is a nullable Boolean that is null when there is no active network. The
            // banner is requested only when it is true; otherwise the container is left as it is.
            val cm = activity!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
            val isConnected = activeNetwork?.isConnected
            if (isConnected != null && isConnected) {
                val mainActivity = activity as? MainActivity
                mainActivity?.let {
                    AppAutoReply.instance?.adProvider?.showBanner(it, view.findViewById(app.main.ResourceIds.adContainer))
                }
            }
        }
        view.findViewById<AppCompatTextView>(app.main.ResourceIds.tvPasscode).setOnClickListener(this)
    }

    fun updateServerUi() {
        // The screen is a snapshot of this static flag, so it stays correct only if it is
        // refreshed whenever the flag changes.
        if (WebServerService.running) {
            requireView().findViewById<MaterialButton>(app.main.ResourceIds.btnStartStopServer).setText(R.string.stop_auto_reply_web)
            requireView().findViewById<AppCompatTextView>(app.main.ResourceIds.tvUrl).text = WebServerService.serverUrl
            requireView().findViewById<AppCompatTextView>(app.main.ResourceIds.tvPasscode).text =
                AppPreferences.holder.instance.getPreference("webserver_passcode", "")

            // The selected state lets state-list resources style the button differently while the
            // server is running.
            requireView().findViewById<MaterialButton>(app.main.ResourceIds.btnStartStopServer).isSelected = true
        } else {
            requireView().findViewById<MaterialButton>(app.main.ResourceIds.btnStartStopServer).setText(R.string.start_auto_reply_web)
            requireView().findViewById<AppCompatTextView>(app.main.ResourceIds.tvUrl).setText(R.string.offline)
            requireView().findViewById<AppCompatTextView>(app.main.ResourceIds.tvPasscode).setText(R.string.offline)
            requireView().findViewById<MaterialButton>(app.main.ResourceIds.btnStartStopServer).isSelected = false
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btnStartStopServer -> {
                if (!WebServerService.running) {
                    val serviceIntent = Intent(activity, WebServerService::class.java)
                    // From API 26 on, a background start must use startForegroundService, and the
                    // service then has to call startForeground promptly.
                    if (android.os.Build.VERSION.SDK_INT >= 26) {
                        activity!!.startForegroundService(serviceIntent)
                    } else {
                        activity!!.startService(serviceIntent)
                    }
                } else {
                    // Any exception from stopService is swallowed, and the UI is still refreshed
                    // below.
                    try {
                        activity!!.stopService(Intent(activity, WebServerService::class.java))
                    } catch (e: java.lang.Exception) {
                    }
                }
                // Starting a service returns before the service runs, so this refresh can still
                // see the old flag. The WebServerEvent handler refreshes the screen again when
                // such an event is posted.
                updateServerUi()
            }
            R.id.tvPasscode -> {
                // While offline, the label shows offline text, so copying is allowed only while
                // running. The copied value is the stored passcode, which defaults to an empty
                // string.
                if (WebServerService.running) {
                    try {
                        val passcodeText = AppPreferences.holder.instance.getPreference("webserver_passcode", "")
                        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                        val clip = ClipData.newPlainText(getString(R.string.passcode), passcodeText)
                        clipboard?.setPrimaryClip(clip)
                        Toast.makeText(context, getString(R.string.copied), Toast.LENGTH_SHORT).show()
                    } catch (ex: Exception) {
                    }
                }
            }
        }
    }

    /**
     * MAIN mode delivers the event on the UI thread whatever thread posted it, which the view
     * updates require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(webServerEvent: WebServerEvent) {
        updateServerUi()
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every resume, and registering a subscriber twice makes EventBus throw,
        // hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here rather than in onPause keeps events arriving while the fragment is
        // paused or stopped.
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragments switched with show/hide do not run initViews again, so the action bar title is
        // restored here when the fragment becomes visible.
        if (!isHidden) {
            try {
                (activity as MainActivity).updateActionBar(R.string.autoreply_web, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun releaseResources() {

    }
}
