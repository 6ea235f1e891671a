/*
 * Repeats the user's text a chosen number of times with optional separators, shows the result in a
 * card, and copies it or shares it with the app link appended. initViews registers this fragment
 * as the ad provider's listener, wires the seek bar, the checkbox and the buttons, and then resets
 * the form. onClick validates the input and builds the output. Copy and share either run at once
 * or go through an interstitial ad, whose outcome comes back through onPositionClick: 0 means copy
 * and SHARE_MODE means share. onDestroyView drops the listener so the provider stops calling back
 * into a fragment whose view is gone.
 */
package app.autoreply.fragments

import alina.allanas.autoreply.R
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import app.ads.PositionClickListener
import app.main.ResourceIds
import app.main.base.BaseFragment
import app.main.storage.SnackbarHelper
import app.prefs.AppPreferences
import com.google.android.material.button.MaterialButton
import com.prilavex.autoreply.AppAutoReply
import com.prilavex.autoreply.activity.MainActivity

class RepeatTextFragment : BaseFragment(), PositionClickListener {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return layoutInflater.inflate(R.layout.fragment_repeattext, container, false)
    }

    override fun initViews(view: View?) {
        // Registers before any copy or share click so that interstitials started from onClick
        // report back to onPositionClick on this fragment.
        AppAutoReply.instance?.adProvider?.listener = this
        // The native ad appears only while the "appPurchase" preference is false, which is also
        // the default when the preference is unset.
        if (!AppPreferences.holder.instance.getPreference("appPurchase", false)) {
            val container = requireView().findViewById<FrameLayout>(ResourceIds.adContainer)

            AppAutoReply.instance?.adProvider?.showNative(container)
        }
        (activity as MainActivity).updateActionBar(R.string.menu_repeattext, false)


        // Mirrors every progress change into the label, including changes made in code, so
        // resetForm setting 100 also updates the label to "100".
        requireView().findViewById<AppCompatSeekBar>(ResourceIds.sbRepetitionLimit)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    requireView().findViewById<AppCompatTextView>(ResourceIds.tvRepetitionLimit).text =
                        progress.toString()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {

                }

            })

        // Toggles only the visibility of the extra field; unchecking hides its content but keeps
        // it, and only resetForm clears it.
        requireView().findViewById<CheckBox>(ResourceIds.cbOtherCharacter)
            .setOnCheckedChangeListener { compoundButton, isChecked ->
                requireView().findViewById<AppCompatEditText>(ResourceIds.edtOtherCharacter).visibility =
                    if (isChecked) View.VISIBLE else View.GONE
            }

        // All four buttons share this fragment as click listener, and onClick tells them apart by
        // view id.
        requireView().findViewById<MaterialButton>(ResourceIds.btnReset)
            .setOnClickListener(this)
        requireView().findViewById<MaterialButton>(ResourceIds.btnGenerate)
            .setOnClickListener(this)
        requireView().findViewById<ImageButton>(ResourceIds.btn_copy).setOnClickListener(this)
        requireView().findViewById<ImageButton>(ResourceIds.btn_share).setOnClickListener(this)

        // Runs after the listeners are attached, so the reset values also reach the label and the
        // visibility of the extra field.
        resetForm()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnGenerate -> {
                when {
                    // The text is trimmed before the check, so input made only of spaces counts as
                    // missing and focus moves back to the text field.
                    requireView().findViewById<AppCompatEditText>(ResourceIds.edttext).text.toString()
                        .trim().isEmpty() -> {
                        SnackbarHelper
                            .showSnackbar(
                                requireView().findViewById<MaterialButton>(ResourceIds.btnGenerate),
                                getString(R.string.please_provide_text)
                            )
                        requireView().findViewById<AppCompatEditText>(ResourceIds.edttext)
                            .requestFocus()
                    }

                    // The extra character is required only while its checkbox is checked;
                    // otherwise any leftover content in that field is ignored.
                    requireView().findViewById<CheckBox>(ResourceIds.cbOtherCharacter).isChecked &&
                            requireView().findViewById<AppCompatEditText>(ResourceIds.edtOtherCharacter).text.toString()
                                .trim().isEmpty() -> {
                        SnackbarHelper
                            .showSnackbar(
                                requireView().findViewById<MaterialButton>(ResourceIds.btnGenerate),
                                getString(R.string.please_provide_other_character)
                            )
                        requireView().findViewById<AppCompatEditText>(ResourceIds.edtOtherCharacter)
                            .requestFocus()
                    }

                    else -> {

                        val text =
                            requireView().findViewById<AppCompatEditText>(ResourceIds.edttext).text.toString()
                                .trim()
                        // The count is the raw seek bar progress; at 0 every loop below runs zero
                        // times, and the card is still shown with empty text.
                        val repetitionNumber =
                            requireView().findViewById<AppCompatSeekBar>(ResourceIds.sbRepetitionLimit).progress
                        val space =
                            requireView().findViewById<CheckBox>(ResourceIds.cbSpace).isChecked
                        val newLine =
                            requireView().findViewById<CheckBox>(ResourceIds.cbNewLine).isChecked
                        val isOtherCharacter =
                            requireView().findViewById<CheckBox>(ResourceIds.cbOtherCharacter).isChecked
                        val otherCharacter =
                            requireView().findViewById<AppCompatEditText>(ResourceIds.edtOtherCharacter).text.toString()
                                .trim()
                        var outputText = ""
                        // Picks the separator from the three options, and every branch appends it
                        // after each repetition, including the last. Example with "hi", count 3
                        // and other character "!": space only gives "hi !hi !hi !", and space plus
                        // new line gives "hi !\nhi !\nhi !\n".
                        when {
                            isOtherCharacter && (space && !newLine) -> {
                                for (i in 0 until repetitionNumber) {
                                    outputText = outputText + text + " " + otherCharacter
                                }
                            }

                            // With the other character and a new line but no space, the character
                            // sits directly after the text: "hi!\n" for each repetition.
                            isOtherCharacter && (!space && newLine) -> {
                                for (i in 0 until repetitionNumber) {
                                    outputText = outputText + text + otherCharacter + "\n"
                                }
                            }

                            isOtherCharacter && (space && newLine) -> {
                                for (i in 0 until repetitionNumber) {
                                    outputText = outputText + text + " " + otherCharacter + "\n"
                                }
                            }

                            // Reached only when the other character is set and neither space nor
                            // new line is checked, giving "hi!hi!hi!" for count 3.
                            isOtherCharacter -> {
                                val textWithOtherCharacter = "$text$otherCharacter"
                                for (i in 0 until repetitionNumber) {
                                    outputText += textWithOtherCharacter
                                }
                            }

                            // Without the other character, the space variant leaves a trailing
                            // space: "hi hi hi ".
                            !isOtherCharacter && (space && !newLine) -> {
                                for (i in 0 until repetitionNumber) {
                                    outputText = "$outputText$text "
                                }
                            }

                            !isOtherCharacter && (!space && newLine) -> {
                                for (i in 0 until repetitionNumber) {
                                    outputText = "$outputText$text" + "\n"
                                }
                            }

                            // Space plus new line puts the space before each line break: "hi \nhi
                            // \nhi \n".
                            !isOtherCharacter && (space && newLine) -> {
                                for (i in 0 until repetitionNumber) {
                                    outputText = "$outputText$text" + " \n"
                                }
                            }

                            else -> {
                                // With no options checked the copies are joined with nothing
                                // between them: "hihihi".
                                for (i in 0 until repetitionNumber) {
                                    outputText = "$outputText$text"
                                }
                            }
                        }
                        // Copy and share both read the result back from this text view, not from a
                        // separate stored value.
                        requireView().findViewById<AppCompatTextView>(ResourceIds.tvGeneratedText).text =
                            outputText
                        requireView().findViewById<CardView>(ResourceIds.card_generatedText).visibility =
                            View.VISIBLE
                    }
                }
            }

            R.id.btnReset -> {
                resetForm()

            }

            R.id.btn_copy -> {

                // The copy goes through an interstitial only when an ad is ready and no purchase
                // is recorded. Position 0 is passed so that onPositionClick copies afterwards.
                if (AppAutoReply.instance?.adProvider?.isAdReady() == true &&
                    !AppPreferences.holder.instance
                        .getPreference("appPurchase", false)
                )
                    AppAutoReply.instance?.adProvider?.showInterstitial(0)
                else
                    copyGeneratedText()
            }

            R.id.btn_share -> {
                // Uses the same rule as copy, but passes SHARE_MODE so that the callback shares
                // instead.
                if (AppAutoReply.instance?.adProvider?.isAdReady() == true &&
                    !AppPreferences.holder.instance
                        .getPreference("appPurchase", false)
                )
                    AppAutoReply.instance?.adProvider?.showInterstitial(SHARE_MODE)
                else
                    shareGeneratedText()
            }
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reapplies this screen's action bar title whenever the fragment is shown again; a failed
        // cast or call is only printed.
        if (!isHidden) {
            try {
                (activity as MainActivity).updateActionBar(R.string.menu_repeattext, false)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The app-wide ad provider lets go of this fragment once its view is gone.
        val ad = AppAutoReply.instance?.adProvider
        // Clears the listener only if it still points here, so a listener registered since by
        // another screen is left in place.
        if (ad != null && ad.listener == this) ad.listener = null
    }

    // Called after the interstitial ad for the given action has been handled
    override fun onPositionClick(position: Int) {
        // Any other position value does nothing.
        when (position) {
            0 -> copyGeneratedText()
            SHARE_MODE -> shareGeneratedText()
        }
    }

    /**
     * Copies the generated text followed by " \n ", the "share via" label and the app URL. Any
     * exception here, including a null context hitting the !! operator, ends the copy with no
     * toast and no log.
     */
    private fun copyGeneratedText() {
        try {
            val clipboard =
                context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            val clip =
                ClipData.newPlainText(
                    "text",
                    requireView().findViewById<AppCompatTextView>(ResourceIds.tvGeneratedText).text.toString() + " \n " + getString(
                        R.string.sharevia
                    ) + ": " + getString(R.string.appurl)
                )

            // Set the clipboard's primary clip.
            clipboard.setPrimaryClip(clip)
            Toast.makeText(
                context,
                getString(R.string.copied_text),
                Toast.LENGTH_SHORT
            ).show()

        } catch (exp: Exception) {
        }
    }

    /**
     * Restores the defaults: empty fields, all three options unchecked, a count of 100, and the
     * result card hidden.
     */
    private fun resetForm() {
        requireView().findViewById<AppCompatEditText>(ResourceIds.edttext).setText("")
        requireView().findViewById<AppCompatSeekBar>(ResourceIds.sbRepetitionLimit).progress = 100
        requireView().findViewById<CheckBox>(ResourceIds.cbSpace).isChecked = false
        requireView().findViewById<CheckBox>(ResourceIds.cbNewLine).isChecked = false
        requireView().findViewById<CheckBox>(ResourceIds.cbOtherCharacter).isChecked = false
        requireView().findViewById<AppCompatEditText>(ResourceIds.edtOtherCharacter).setText("")
        requireView().findViewById<AppCompatTextView>(ResourceIds.tvGeneratedText).text = ""
        requireView().findViewById<CardView>(ResourceIds.card_generatedText).visibility = View.GONE
    }

    private fun shareGeneratedText() {
        try {

            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
            }
            // The share body uses " \n" and ":" without the spaces that the copied text has, so
            // the two outputs differ slightly.
            var shareBody =
                requireView().findViewById<AppCompatTextView>(ResourceIds.tvGeneratedText).text.toString() + " \n" +
                        getString(R.string.sharevia) + ":" + getString(R.string.appurl)
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            // Opens a system chooser titled with the "share via" string; if starting it throws,
            // the error is only printed.
            startActivity(Intent.createChooser(sendIntent, getString(R.string.sharevia)))
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    /**
     * Value 1 keeps share apart from copy, which uses 0 in both showInterstitial and
     * onPositionClick.
     */
    private val SHARE_MODE = 1

    /**
     * Has an empty body; this screen holds no resources that need releasing here.
     */
    override fun releaseResources() {

    }
}
