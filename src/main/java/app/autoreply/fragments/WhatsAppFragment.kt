/*
 * Opens a chat with any phone number by building a wa.me link and launching it with ACTION_VIEW.
 * The link joins the picker's country code, the phone field and the URL-encoded message. The send
 * button hides the keyboard and rejects an empty phone field. It then shows an interstitial when
 * the app is not purchased and an ad is ready; otherwise it sends directly. The fragment registers
 * itself as the ad provider's listener during setup, and onPositionClick sends the message for
 * position 0, the value passed to showInterstitial.
 */
package app.autoreply.fragments

import alina.allanas.autoreply.R
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import app.ads.PositionClickListener
import app.main.base.BaseFragment
import app.main.storage.SnackbarHelper
import app.prefs.AppPreferences
import com.google.android.material.button.MaterialButton
import com.hbb20.CountryCodePicker
import com.prilavex.autoreply.AppAutoReply
import com.prilavex.autoreply.activity.MainActivity
import java.net.URLEncoder

/**
 * Sent Whatsapp Fragment using Whatsapp implicit URL Intent
 *
 */
class WhatsAppFragment : BaseFragment(), PositionClickListener {

    override fun onDestroyView() {
        super.onDestroyView()
        // The app-wide ad provider lets go of this fragment once its view is gone.
        val ad = AppAutoReply.instance?.adProvider
        // The listener is cleared only if it is still this instance, so a registration made by
        // another fragment is not wiped.
        if (ad != null && ad.listener == this) ad.listener = null
    }

    override fun releaseResources() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chat_direct_fragment, container, false)
    }

    override fun initViews(view: View) {
        val ad = AppAutoReply.instance?.adProvider
        if(ad!=null) {
            // Registering here is what routes onPositionClick calls from the shared ad provider to
            // this fragment.
            ad.listener = this
        }

        (activity as MainActivity).updateActionBar(R.string.menu_wa_direct, false)
        view.findViewById<MaterialButton>(app.main.ResourceIds.btnSend).setOnClickListener(this)

        AppPreferences.holder.instance.getPreference("appPurchase", false)
    }

    internal fun sendWhatsAppMessage() {
        try {
            val sCountryCode = requireView().findViewById<CountryCodePicker>(app.main.ResourceIds.ccPicker).selectedCountryCode
            val sPhone = requireView().findViewById<AppCompatEditText>(app.main.ResourceIds.edtMobile)
            // The number is joined as typed, with no trimming. For example, code "91" and field
            // "9876543210" give "919876543210".
            val sPhoneNumber = sCountryCode + sPhone.text.toString()
            val sMsg = requireView().findViewById<AppCompatEditText>(app.main.ResourceIds.edtMessage)

            // URLEncoder applies form encoding, so "Hi there" becomes "Hi+there" and reserved
            // characters are percent-escaped.
            val sUrl = "https://wa.me/" +
                    sPhoneNumber + "/?text=" + URLEncoder.encode(
                sMsg.text.toString(),
                "UTF-8"
            )
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(sUrl))
            // NEW_TASK together with CLEAR_TASK opens the target in a fresh task, clearing any
            // task it already had.
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            // The fields are cleared only after startActivity succeeds. If no app handles the
            // link, the catch runs and the input is kept.
            requireView().findViewById<AppCompatEditText>(app.main.ResourceIds.edtMobile).setText("")
            requireView().findViewById<AppCompatEditText>(app.main.ResourceIds.edtMessage).setText("")
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, getString(R.string.error_whatsapp_not_install), Toast.LENGTH_LONG).show()
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btnSend -> {
                context?.apply {
                    // The context is cast to AppCompatActivity to reach currentFocus. The keyboard
                    // is hidden before the snackbar or ad appears.
                    val mActivity = this as AppCompatActivity
                    if (!mActivity.isFinishing) {
                        val inputManager: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        if (inputManager.isActive && mActivity.currentFocus != null) {
                            inputManager.hideSoftInputFromWindow(
                                mActivity.currentFocus!!.windowToken,
                                0
                            )
                        }
                    }
                }
                val sPhone = requireView().findViewById<AppCompatEditText>(app.main.ResourceIds.edtMobile)
                // Only the phone field is checked. An empty message still sends, producing
                // "?text=" with nothing after it.
                if (TextUtils.isEmpty(sPhone.text)) {
                    SnackbarHelper.showSnackbar(
                        requireView().findViewById(app.main.ResourceIds.btnSend),
                        getString(R.string.error_mobile_number)
                    )
                    return
                }
                val isPurchase = AppPreferences.holder.instance.getPreference("appPurchase", false)
                // The comparison with true treats a missing app instance or ad provider as "not
                // ready", so the message is sent directly.
                if (!isPurchase && AppAutoReply.instance?.adProvider?.isAdReady() == true) {
                    AppAutoReply.instance?.adProvider?.showInterstitial(0)
                } else sendWhatsAppMessage()
            }
        }
    }

    override fun onPositionClick(position: Int) {
        if (position == 0) {
            // The ad callback can arrive after the fragment is detached, and sendWhatsAppMessage
            // needs requireView, so it runs only while the fragment is added.
            if(isAdded) sendWhatsAppMessage()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The title is restored when the fragment is shown again through show/hide, since setup
        // does not run again then.
        if (!isHidden) {
            try {
                (activity as MainActivity).updateActionBar(R.string.menu_wa_direct, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
