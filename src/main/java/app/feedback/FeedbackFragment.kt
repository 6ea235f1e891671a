package app.feedback

import alina.allanas.autoreply.R
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import app.main.base.BaseFragment
import app.main.storage.DismissFlagListener
import com.google.android.material.button.MaterialButton
import com.prilavex.autoreply.activity.MainActivity

/**
 * This class defines the constructor of the FeedBack screen and its logic
 */
class FeedbackFragment : BaseFragment() {

    /**
     * Runs the constructor of the screen and attaches its view to it
     * @param inflater indica que se debe crear la vista de un xml
     * @param container es el viewgroup donde se colocará la vista
     * @param savedInstanceState
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_feed_back, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseResources() {
    }

    /**
     * Sets the action bar title and the click listener of the submit button.
     *
     * @param rootParam It is the parent view of the view to which it is attached
     */
    override fun initViews(rootParam: View) {
        (activity as MainActivity).updateActionBar(R.string.label_feedback, false)
        // Clicks are routed to this fragment's onClick below.
        requireView().findViewById<MaterialButton>(R.id.btnSubmit).setOnClickListener(this)
    }

    /**
     * Used for the interaction of the UI elements
     * @param view
     */
    override fun onClick(view: View) {
        super.onClick(view)
        if (view == requireView().findViewById<MaterialButton>(R.id.btnSubmit)) {
            // Set when no rating is chosen; it shows the error dialog and blocks sending.
            var noRating = false
            // A checked id of -1 is RadioGroup's value for no button checked.
            if (requireView().findViewById<RadioGroup>(R.id.rgExperience).checkedRadioButtonId == -1) {
                noRating = true
                AlertDialog.Builder(this.context!!).apply {
                    setCancelable(false)
                    setMessage(getString(R.string.error_msg_feedback))
                    setPositiveButton(getString(R.string.alert_ok), DismissFlagListener(false))
                }.show()
            }
            if (!noRating) {
                var feedback = ""
                // An id matching none of the branches leaves feedback as an empty string.
                when (requireView().findViewById<RadioGroup>(R.id.rgExperience).checkedRadioButtonId) {
                    R.id.feedback_fragment_rb_excellent -> feedback = getString(R.string.label_excellent)
                    R.id.feedback_fragment_rb_good -> feedback = getString(R.string.label_good)
                    R.id.feedback_fragment_rb_ok -> feedback = getString(R.string.alert_ok)
                    R.id.feedback_fragment_rb_notgreat -> feedback = getString(R.string.label_not_great)
                    R.id.feedback_fragment_rb_bed -> feedback = getString(R.string.label_bad)
                }

                val userFeedback =
                    requireView().findViewById<AppCompatEditText>(R.id.edtNote).text.toString()
                        .trim()
                try {
                    // ACTION_SENDTO with a mailto URI is meant to reach email apps only. When
                    // resolveActivity finds none, the else branch falls back to ACTION_SEND
                    // through a chooser.
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse(getString(R.string.mailto))
                    val addresses = arrayOf(getString(R.string.contact_mail))
                    intent.putExtra(Intent.EXTRA_EMAIL, addresses)
                    intent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        getString(R.string.label_feedback_subject) + " App Version: 5.6.2   App Version Code: 68"
                    )

                    // The body is the base text, then the rating, then the trimmed note, with
                    // device details after four line breaks. For example: "<body> Good Works
                    // well", a blank gap, then "DeviceName: …".
                    var body = getString(R.string.label_feedback_body)
                    body = "$body $feedback $userFeedback"
                    body += " \n\n\n\nDeviceName: ${Build.PRODUCT}"
                    body += "\nModel: ${Build.MODEL}"
                    body += "\nManufacture: ${Build.MANUFACTURER}"
                    body += "\nOSVersion:  ${Build.VERSION.RELEASE}"
                    intent.putExtra(Intent.EXTRA_TEXT, body)
                    // activity!! throws if the fragment is no longer attached, and the catch below
                    // only prints it.
                    if (intent.resolveActivity(this.activity!!.packageManager) != null) {
                        startActivity(intent)
                    } else {
                        val mail = Intent(Intent.ACTION_SEND)
                        mail.type = "text/plain"
                        val address = arrayOf(getString(R.string.contact_mail))
                        mail.putExtra(Intent.EXTRA_EMAIL, address)
                        mail.putExtra(
                            Intent.EXTRA_SUBJECT,
                            getString(R.string.label_feedback_subject) + " App Version: 5.6.2   App Version Code: 68"
                        )
                        // The fallback rebuilds the same subject and body as the first intent.
                        var bod = getString(R.string.label_feedback_body)
                        bod = "$bod $feedback $userFeedback"
                        bod += " \n\n\n\nDeviceName: ${Build.PRODUCT}"
                        bod += "\nModel: ${Build.MODEL}"
                        bod += "\nManufacture: ${Build.MANUFACTURER}"
                        bod += "\nOSVersion:  ${Build.VERSION.RELEASE}"
                        mail.putExtra(Intent.EXTRA_TEXT, bod)
                        startActivity(Intent.createChooser(mail, getString(R.string.send_feedback)))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * It is called each time the hidden state of the fragment changes
     * @param hidden
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding and showing the fragment does not recreate its view, so the title is set again
        // each time it becomes visible.
        if (!hidden) {
            (activity as MainActivity).updateActionBar(R.string.label_feedback, false)
        }
    }
}
