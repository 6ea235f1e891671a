/*
 * Runs the screen that creates or edits one auto-reply rule, with a single MessageRule object as
 * the state that every part of the form reads and writes. initViews loads the rule from the
 * fragment arguments, or keeps a fresh one with id 0, and copies its fields into the widgets. It
 * then registers this fragment as the listener for checkboxes, radio groups, the seek bar, clicks
 * and tag chips, so each change is written straight back into messageRule, while the list adapters
 * are given the rule's own lists. saveRule reads the remaining text fields, filters and validates
 * the data, then inserts or updates the rule and ends with an interstitial or a success dialog
 * that leaves the screen. A Dialogflow service account JSON is picked through
 * startActivityForResult, checked in onActivityResult and kept in the rule until the next save.
 */
package app.autoreply.fragments

import alina.allanas.autoreply.R
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.prilavex.autoreply.AppAutoReply
import com.prilavex.autoreply.activity.MainActivity
import com.prilavex.autoreply.databse.AutoReplyDatabase
import app.main.ResourceIds
import app.autoreply.adapter.ChipAdapter
import app.autoreply.adapter.HeaderEditAdapter
import app.autoreply.adapter.LanguageAdapter
import app.autoreply.adapter.ReceiveMessageAdapter
import app.autoreply.adapter.ReplyMessageAdapter
import app.autoreply.adapter.SpecificTimesAdapter
import app.autoreply.adapter.TextStyleAdapter
import app.ads.PositionClickListener
import app.main.base.BaseFragment
import app.autoreply.dialogs.DialogflowInfoDialog
import app.autoreply.dialogs.DialogflowLanguageDialog
import app.autoreply.dialogs.TextStyleDialog
import app.autoreply.dialogs.WebserverInfoDialog
import app.event.RefreshEvent
import app.net.SelectionListener
import app.main.models.MessageRule
import app.main.models.ServiceAccountKey
import app.main.models.TagModel
import app.prefs.AppPreferences
import app.style.TextStyler
import app.main.storage.SnackbarHelper
import org.greenrobot.eventbus.EventBus

/**
 * One object serves as the listener for every widget type on the form, so all UI events arrive in
 * the overrides below. The two onCheckedChanged overloads are told apart only by parameter type:
 * CompoundButton for checkboxes and RadioGroup for radio groups.
 */
class AddRuleFragment : BaseFragment(), RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, SelectionListener, PositionClickListener {

    /**
     * Assigned in initViews. Touching it earlier throws UninitializedPropertyAccessException, as
     * it does for the other two lateinit adapters.
     */
    lateinit var customHeaderAdapter: HeaderEditAdapter
    lateinit var replyMessageAdapter: ReplyMessageAdapter
    /**
     * Notified by the reply-option handler after it replaces the received patterns with "*", so
     * the list redraws.
     */
    lateinit var reciveMessageAdapter: ReceiveMessageAdapter
    var dialogflowInfoDialog: DialogflowInfoDialog? = null
    /**
     * Kept in a field so the selection callback created with it can cancel this same dialog once a
     * valid language is picked.
     */
    var languageDialog: DialogflowLanguageDialog? = null
    /**
     * Kept in a field so the style callback can cancel the dialog that invoked it.
     */
    var textStyleDialog: TextStyleDialog? = null

    /**
     * Every handler and adapter works on this one object. An id of 0L means the rule has never
     * been saved, so saveRule inserts rather than updates, and Save As forces that path by zeroing
     * the id.
     */
    var messageRule = MessageRule()
    /**
     * Tags the file-picker request so onActivityResult can recognise its reply. The parameter
     * there has the same name, so that code compares against this.requestCode.
     */
    val requestCode = 2000
    /**
     * Holds the active tags from the database followed by SnackbarHelper.placeholders. Chip
     * positions reported to onSelected index into this combined list. initViews appends to it
     * without clearing it first.
     */
    var tagModelList = ArrayList<TagModel>()

    /**
     * Called by ChipAdapter, which receives this fragment as its listener, with the index of the
     * tapped chip.
     */
    override fun onSelected(position: Int) {
        try {
            val tagModel = tagModelList.get(position)
            // Appends the tag title after a space to the reply entry at
            // replyMessageAdapter.focusedIndex, e.g. "Hello" with the tag "Name" becomes "Hello
            // Name". A bad position or index throws and is swallowed, leaving the replies
            // unchanged.
            messageRule.replyMessages.set(replyMessageAdapter.focusedIndex, messageRule.replyMessages.get(replyMessageAdapter.focusedIndex) + " " + tagModel.title)
            // Only the edited reply row is redrawn, not the whole list.
            replyMessageAdapter.notifyItemChanged(replyMessageAdapter.focusedIndex)
        } catch (e: Exception) {

        }
    }

    /**
     * Order matters here. messageRule must be loaded before the adapters are built, because they
     * receive its list objects. Widget values are pushed in before most listeners are attached, so
     * loading does not run the handlers and rewrite the rule.
     */
    override fun initViews(view: View) {
        // Registers for ad callbacks; onDestroyView removes the registration when the view goes
        // away.
        AppAutoReply.instance.adProvider.listener = this
        try {
            // Missing arguments or a value of another type throw and are swallowed. The fragment
            // then keeps the fresh MessageRule and behaves as a new-rule screen.
            messageRule = arguments!!.getSerializable(MessageRule::class.java.name) as MessageRule
        } catch (e: Exception) {
        }

        // A zero id gets the new-rule title and hides the duplicate card, which is only shown when
        // editing a stored rule.
        if (messageRule.id == 0L) {
            (activity as? MainActivity)?.updateActionBar(R.string.new_rule, true)
            view.findViewById<CardView>(ResourceIds.card_duplicaterule).setVisibility(View.GONE)
        } else {
            (activity as? MainActivity)?.updateActionBar(R.string.edit_rule, true)
            view.findViewById<CardView>(ResourceIds.card_duplicaterule).setVisibility(View.VISIBLE)

            // Previews the stored text style by applying it to the app name string.
            view.findViewById<AppCompatTextView>(ResourceIds.tvReplyMessageTextStyle).setText(TextStyler.applyTextStyle(messageRule.textStyle, getString(R.string.app_name)))

            // When the pattern list is empty but the single receivedMessagePattern field has text,
            // that text becomes the list's only entry. For example, "hi" with an empty list gives
            // ["hi"].
            if (messageRule.receivedMessagePatterns.size == 0 && !TextUtils.isEmpty(messageRule.receivedMessagePattern)) {
                messageRule.receivedMessagePatterns.add(messageRule.receivedMessagePattern)
            }
        }

        view.findViewById<RecyclerView>(ResourceIds.rvMessageRules).layoutManager = LinearLayoutManager(context)
        // The adapter gets messageRule's own list object, so whatever that list holds is what
        // saveRule later filters and stores.
        reciveMessageAdapter = ReceiveMessageAdapter(context!!, messageRule.receivedMessagePatterns)
        view.findViewById<RecyclerView>(ResourceIds.rvMessageRules).adapter = reciveMessageAdapter

        view.findViewById<RecyclerView>(ResourceIds.rvReply).layoutManager = LinearLayoutManager(context)
        replyMessageAdapter = ReplyMessageAdapter(context!!, messageRule.replyMessages)
        view.findViewById<RecyclerView>(ResourceIds.rvReply).adapter = replyMessageAdapter

        view.findViewById<RecyclerView>(ResourceIds.rvCustomHeader).layoutManager = LinearLayoutManager(context)
        // Custom headers are kept as two parallel lists, keys and values, which are handed
        // together to one adapter.
        customHeaderAdapter = HeaderEditAdapter(context!!, messageRule.webServerHeaderKeys, messageRule.webServerHeaderValues)
        view.findViewById<RecyclerView>(ResourceIds.rvCustomHeader).adapter = customHeaderAdapter

        view.findViewById<AppCompatEditText>(ResourceIds.edtWebserverUrl).setText(messageRule.webServerUrl)

        view.findViewById<RecyclerView>(ResourceIds.rvSpecificTime).layoutManager = LinearLayoutManager(context)
        // This adapter gets the whole rule rather than a list and needs a non-null activity.
        view.findViewById<RecyclerView>(ResourceIds.rvSpecificTime).adapter = SpecificTimesAdapter(activity!!, messageRule)

        view.findViewById<RecyclerView>(ResourceIds.rvTags).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        // Throws if AutoReplyDatabase.instance is null. The query runs synchronously here.
        tagModelList.addAll(AutoReplyDatabase.instance!!.tagDao().getActiveTags())
        // Placeholders come after the active tags. For example, with 3 active tags, chip position
        // 3 is the first placeholder.
        tagModelList.addAll(SnackbarHelper.placeholders)
        val rvTagsAdapter = ChipAdapter(context!!, tagModelList, this)
        view.findViewById<RecyclerView>(ResourceIds.rvTags).adapter = rvTagsAdapter

        view.findViewById<TextView>(ResourceIds.tvDialogflowLanguage).setText(messageRule.dfLanguage)

        view.findViewById<AppCompatEditText>(ResourceIds.edtSpecificContactsOrGroups).setText(messageRule.specificContactsOrGroups)
        view.findViewById<AppCompatEditText>(ResourceIds.edtIgnoredContactsOrGroups).setText(messageRule.ignoreContactsOrGroups)

        view.findViewById<AppCompatEditText>(ResourceIds.edtDelayInSecond).setText(messageRule.delayInSecond.toString())
        view.findViewById<AppCompatEditText>(ResourceIds.edtRepeatRule).setText(messageRule.repeatReply.toString())
        // Set before the seek bar listener is attached, so onProgressChanged does not run here.
        // That is why the label is refreshed directly on the next line.
        view.findViewById<AppCompatSeekBar>(ResourceIds.sbSimilarity).setProgress(messageRule.similarityThreshold)
        updateSimilarityText()

        // These three checkboxes are set before their listeners are attached, so the
        // Dialogflow/own-server mutual exclusion in onCheckedChanged is not applied while loading.
        view.findViewById<AppCompatCheckBox>(ResourceIds.cbEnableDialogflow).setChecked(messageRule.dfEnabled)
        view.findViewById<AppCompatCheckBox>(ResourceIds.cbActiveStatus).setChecked(messageRule.active)
        view.findViewById<AppCompatCheckBox>(ResourceIds.cbEnableOwnServer).setChecked(messageRule.webServerEnabled)


        (view.findViewById<RadioGroup>(ResourceIds.rgWAAppType).getChildAt(messageRule.waAppType) as? RadioButton)?.setChecked(true)
        (view.findViewById<RadioGroup>(ResourceIds.rgReplyOption).getChildAt(messageRule.replyOption) as? RadioButton)?.setChecked(true)
        (view.findViewById<RadioGroup>(ResourceIds.rgMultipleReplies).getChildAt(messageRule.replyType) as? RadioButton)?.setChecked(true)
        (view.findViewById<RadioGroup>(ResourceIds.rgReplyto).getChildAt(messageRule.replyTo) as? RadioButton)?.setChecked(true)
        (view.findViewById<RadioGroup>(ResourceIds.rgSpecificContactsOrGroups).getChildAt(messageRule.specificContactsOrGroupsCompareType) as? RadioButton)?.setChecked(true)
        (view.findViewById<RadioGroup>(ResourceIds.rgIgnoredContactsOrGroups).getChildAt(messageRule.ignoreContactsOrGroupsCompareType) as? RadioButton)?.setChecked(true)
        (view.findViewById<RadioGroup>(ResourceIds.rgPauseRuleType).getChildAt(messageRule.pauseRuleType) as? RadioButton)?.setChecked(true)


        // Listeners are attached only after the stored values have been pushed into the widgets.
        // Radio buttons were chosen by child index equal to the stored int: replyOption 2 checks
        // the third child. An index with no RadioButton child leaves that group with nothing
        // checked by this code.
        view.findViewById<AppCompatCheckBox>(ResourceIds.cbActiveStatus).setOnCheckedChangeListener(this)
        view.findViewById<AppCompatCheckBox>(ResourceIds.cbEnableDialogflow).setOnCheckedChangeListener(this)
        view.findViewById<AppCompatCheckBox>(ResourceIds.cbEnableOwnServer).setOnCheckedChangeListener(this)
        view.findViewById<RadioGroup>(ResourceIds.rgWAAppType).setOnCheckedChangeListener(this)
        view.findViewById<RadioGroup>(ResourceIds.rgReplyOption).setOnCheckedChangeListener(this)
        view.findViewById<RadioGroup>(ResourceIds.rgMultipleReplies).setOnCheckedChangeListener(this)
        view.findViewById<AppCompatCheckBox>(ResourceIds.chkSpecificTime).setOnCheckedChangeListener(this)
        view.findViewById<RadioGroup>(ResourceIds.rgReplyto).setOnCheckedChangeListener(this)
        view.findViewById<RadioGroup>(ResourceIds.rgSpecificContactsOrGroups).setOnCheckedChangeListener(this)
        view.findViewById<RadioGroup>(ResourceIds.rgIgnoredContactsOrGroups).setOnCheckedChangeListener(this)
        view.findViewById<AppCompatSeekBar>(ResourceIds.sbSimilarity).setOnSeekBarChangeListener(this)
        // Click listeners all point at this fragment, and onClick below dispatches by view id.
        view.findViewById<LinearLayout>(ResourceIds.ll_replyMessageTextStyle).setOnClickListener(this)
        view.findViewById<ImageButton>(ResourceIds.btn_infoReplyMessageTextStyle).setOnClickListener(this)
        view.findViewById<MaterialButton>(ResourceIds.btnImportJson).setOnClickListener(this)
        view.findViewById<ImageButton>(ResourceIds.btnDialogflowInfo).setOnClickListener(this)
        view.findViewById<ImageButton>(ResourceIds.btnOwnServerInfo).setOnClickListener(this)
        view.findViewById<RelativeLayout>(ResourceIds.rlDialogflowLanguage).setOnClickListener(this)
        // Attached after the pause type was restored, so restoring it did not call the handler.
        view.findViewById<RadioGroup>(ResourceIds.rgPauseRuleType).setOnCheckedChangeListener(this)



        if (messageRule.delayInSecond != 0) {
            view.findViewById<AppCompatEditText>(ResourceIds.edtDelayInSecond).setText(messageRule.delayInSecond.toString())
        }
        view.findViewById<AppCompatEditText>(ResourceIds.edtSpecificContactsOrGroups).setText(messageRule.specificContactsOrGroups)
        view.findViewById<AppCompatEditText>(ResourceIds.edtIgnoredContactsOrGroups).setText(messageRule.ignoreContactsOrGroups)
        // The pause time is shown as plain text and parsed back into an int only in saveRule.
        view.findViewById<AppCompatEditText>(ResourceIds.edtPauseRuleTime).setText(messageRule.pauseRuleTime.toString())

        // This checkbox's listener is already attached, so a change of state here runs the
        // handler, which stores specificTime and shows or hides rvSpecificTime. If the state does
        // not change, no callback fires and rvSpecificTime keeps its layout visibility.
        view.findViewById<AppCompatCheckBox>(ResourceIds.chkSpecificTime).setChecked(messageRule.specificTime)


        // The floating button saves in place. btnSaveAs goes through onClick, which zeroes the id
        // first, so the same form is inserted as a new rule.
        view.findViewById<FloatingActionButton>(ResourceIds.addRule).setOnClickListener(this)
        view.findViewById<MaterialButton>(ResourceIds.btnSaveAs).setOnClickListener(this)



        val similarityMatchButton = view.findViewById<RadioButton>(ResourceIds.rbSimilarityMatch)
        // The threshold card follows the radio button's restored checked state, not the stored
        // replyOption value.
        view.findViewById<CardView>(ResourceIds.card_similarityMatchThreshold).setVisibility(if (similarityMatchButton.isChecked()) View.VISIBLE else View.GONE)



        // Called only after the two flags have been loaded into messageRule, because the
        // visibility is derived from them.
        updateServerOptionVisibility()
        try {
            // With Dialogflow on and a stored credential, the button shows the key's project id. A
            // parse failure is swallowed, and an empty project id leaves the button text as it
            // was.
            if (messageRule.dfEnabled && !TextUtils.isEmpty(messageRule.dfCredential)) {
                val serviceAccountKey = Gson().fromJson(messageRule.dfCredential, ServiceAccountKey::class.java)
                if (!TextUtils.isEmpty(serviceAccountKey.projectId)) {
                    view.findViewById<MaterialButton>(ResourceIds.btnImportJson).setText(serviceAccountKey.projectId)
                }
            } else {
                view.findViewById<MaterialButton>(ResourceIds.btnImportJson).setText(getString(R.string.import_json_file))
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Implements three visual states, with Dialogflow taking precedence. With dfEnabled, the reply
     * card and server info are hidden and the language row and import button are shown. Otherwise
     * webServerEnabled shows the server info. With neither flag set, the reply card is shown. The
     * import button is hidden in both non-Dialogflow states. It needs the fragment view to exist,
     * because requireView throws otherwise.
     */
    fun updateServerOptionVisibility() {
        if (messageRule.dfEnabled) {
            requireView().findViewById<CardView>(ResourceIds.card_replymessage).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(ResourceIds.llServerInfo).setVisibility(View.GONE)
            requireView().findViewById<RelativeLayout>(ResourceIds.rlDialogflowLanguage).setVisibility(View.VISIBLE)
            requireView().findViewById<MaterialButton>(ResourceIds.btnImportJson).setVisibility(View.VISIBLE)
        } else {
            if (messageRule.webServerEnabled) {
                requireView().findViewById<CardView>(ResourceIds.card_replymessage).setVisibility(View.GONE)
                requireView().findViewById<LinearLayout>(ResourceIds.llServerInfo).setVisibility(View.VISIBLE)
                requireView().findViewById<RelativeLayout>(ResourceIds.rlDialogflowLanguage).setVisibility(View.GONE)
            } else {
                requireView().findViewById<CardView>(ResourceIds.card_replymessage).setVisibility(View.VISIBLE)
                requireView().findViewById<RelativeLayout>(ResourceIds.rlDialogflowLanguage).setVisibility(View.GONE)
                requireView().findViewById<LinearLayout>(ResourceIds.llServerInfo).setVisibility(View.GONE)
            }
            requireView().findViewById<MaterialButton>(ResourceIds.btnImportJson).setVisibility(View.GONE)
        }
    }

    /**
     * Hides the keyboard, then keeps only non-blank received patterns and reply messages and
     * validates the form according to the reply option and the enabled backend. It then parses the
     * numeric fields with fallbacks and inserts or updates through replyRuleDao. It ends by
     * posting a refresh event and showing either an interstitial or the success dialog. Each
     * failed check shows a snackbar and returns before the database is touched.
     */
    fun saveRule() {
        val context = context
        if (context != null) {
            // Casting the context to AppCompatActivity throws if the host is a different kind of
            // activity.
            val mActivity = context as AppCompatActivity
            if (!mActivity.isFinishing()) {
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is hidden only when the input method is active and some view has
                // focus, because the focused view supplies the window token.
                if (inputMethodManager.isActive && mActivity.getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus()!!.getWindowToken(), 0)
                }
            }
        }


        // Blank entries are dropped, but kept entries are stored untrimmed. For example, ["hi ", "
        // ", ""] becomes ["hi "].
        var isReceivedMessageEmpty = true;
        var receivedMessagePatterns = ArrayList<String>()
        for (pattern in messageRule.receivedMessagePatterns) {
            if (!TextUtils.isEmpty(pattern.trim())) {
                receivedMessagePatterns.add(pattern)
                isReceivedMessageEmpty = false
            }
        }

        // These reply options accept any received message
        if (messageRule.replyOption == 0 || messageRule.replyOption == 10) {
            // Whatever patterns were entered are replaced by a single "*", so this check can never
            // fail for these options.
            receivedMessagePatterns.clear()
            receivedMessagePatterns.add("*")
            isReceivedMessageEmpty = false
        }

        // Nothing in messageRule has been changed yet at this point, so this early return leaves
        // the rule as the user left it.
        if (isReceivedMessageEmpty) {
            SnackbarHelper.showSnackbar(requireView().findViewById<FloatingActionButton>(ResourceIds.addRule), getString(R.string.please_provide_received_message))
            return
        } else {
            // The list is cleared and refilled in place rather than replaced, so the reference
            // held by reciveMessageAdapter stays the same object. Later early returns leave these
            // filtered patterns already written.
            messageRule.receivedMessagePatterns.clear()
            messageRule.receivedMessagePatterns.addAll(receivedMessagePatterns)
        }

        var isReplyMessageEmpty = true;
        var replyMessages = ArrayList<String>()
        for (replyMessage in messageRule.replyMessages) {
            if (!TextUtils.isEmpty(replyMessage.trim())) {
                replyMessages.add(replyMessage)
                isReplyMessageEmpty = false
            }
        }

        // Validation depends on the backend. Dialogflow needs a language and an imported
        // credential, and the own server needs a non-empty, valid URL. Only when neither is
        // enabled must at least one non-blank reply exist.
        if (messageRule.dfEnabled) {
            if (TextUtils.isEmpty(messageRule.dfLanguage.trim())) {
                SnackbarHelper.showSnackbar(requireView().findViewById<FloatingActionButton>(ResourceIds.addRule), getString(R.string.please_select_dialogflow_language))
                return
            }
            if (TextUtils.isEmpty(messageRule.dfCredential.trim())) {
                SnackbarHelper.showSnackbar(requireView().findViewById<FloatingActionButton>(ResourceIds.addRule), getString(R.string.please_import_json_file))
                return
            }
        } else if (messageRule.webServerEnabled) {
            // The server URL has no change listener and is read from its field only at save time.
            var webServerUrl = requireView().findViewById<AppCompatEditText>(ResourceIds.edtWebserverUrl).getText().toString().trim()

            if (TextUtils.isEmpty(webServerUrl)) {
                SnackbarHelper.showSnackbar(requireView().findViewById<FloatingActionButton>(ResourceIds.addRule), getString(R.string.error_serverurl))
                return
            }
            if (!URLUtil.isValidUrl(webServerUrl)) {
                SnackbarHelper.showSnackbar(requireView().findViewById<FloatingActionButton>(ResourceIds.addRule), getString(R.string.error_valid_serverurl))
                return
            }

            messageRule.setWebServerUrl(webServerUrl)

        } else if (isReplyMessageEmpty) {
            SnackbarHelper.showSnackbar(requireView().findViewById<FloatingActionButton>(ResourceIds.addRule), getString(R.string.plese_provide_reply_message))
            return
        }
        // Blank replies are removed for every backend, so a Dialogflow or server rule can end up
        // with an empty reply list.
        messageRule.replyMessages.clear()
        messageRule.replyMessages.addAll(replyMessages)


        try {
            // Empty or non-numeric text falls back to 0. For example, " 5 " gives 5 and "abc"
            // gives 0.
            messageRule.delayInSecond = requireView().findViewById<AppCompatEditText>(ResourceIds.edtDelayInSecond).getText().toString().trim().toInt()
        } catch (e: Exception) {
            messageRule.delayInSecond = 0
        }

        messageRule.setSpecificContactsOrGroups(requireView().findViewById<AppCompatEditText>(ResourceIds.edtSpecificContactsOrGroups).getText().toString().trim())
        messageRule.setIgnoreContactsOrGroups(requireView().findViewById<AppCompatEditText>(ResourceIds.edtIgnoredContactsOrGroups).getText().toString().trim())
        try {
            // Same fallback as the delay: unparsable pause time text is stored as 0.
            messageRule.pauseRuleTime = requireView().findViewById<AppCompatEditText>(ResourceIds.edtPauseRuleTime).getText()!!.toString().trim().toInt()
        } catch (e: Exception) {
            messageRule.pauseRuleTime = 0
        }

        try {
            // The repeat count is at least 1. For example, "4" gives 4, while "0", "-3" or blank
            // all give 1.
            val repeatReply = requireView().findViewById<AppCompatEditText>(ResourceIds.edtRepeatRule).getText().toString().trim().toInt()
            if (repeatReply > 1) {
                messageRule.repeatReply = repeatReply
            } else {
                messageRule.repeatReply = 1
            }
        } catch (e: Exception) {
            messageRule.repeatReply = 1
        }

        // An id of 0L selects insert, which is also the path Save As takes. Whether the generated
        // id is written back into messageRule depends on the DAO.
        if (messageRule.id == 0L) {
            AutoReplyDatabase.instance!!.replyRuleDao().insert(messageRule)
        } else {
            AutoReplyDatabase.instance!!.replyRuleDao().update(messageRule)
        }

        // When an interstitial is ready and the "appPurchase" preference is false, the ad replaces
        // the success dialog. onPositionClick with position 0 is what shows the dialog on that
        // path.
        val adProvider = AppAutoReply.instance.adProvider
        if (adProvider?.isAdReady() == true && !AppPreferences.holder.instance.getPreference("appPurchase", false))
            AppAutoReply.instance.adProvider.showInterstitial(0)
        else
            showSuccessDialog(getString(R.string.message_rule_saved_successfully))

        // Posted after the database write on both the ad and the dialog paths.
        EventBus.getDefault().post(RefreshEvent("refreshRuleWeb"))
    }

    /**
     * Renders the threshold as a percentage label. For example, 75 becomes "75 %".
     */
    fun updateSimilarityText() {
        requireView().findViewById<AppCompatTextView>(ResourceIds.tvSimilarityThreshhold)
            .setText("${messageRule.similarityThreshold} %")
    }


    /**
     * Shows a full-width success dialog whose every dismissal leaves the screen through
     * onBackPressed. If building or showing the dialog throws, the catch leaves the screen too, so
     * a successful save always closes the form.
     */
    fun showSuccessDialog(message: String) {
        try {
            val dialogBuilder = AlertDialog.Builder(activity!!, R.style.DialogCustomTheme)
            val dialogView = layoutInflater.inflate(R.layout.dialog_success, null)

            dialogBuilder.setView(dialogView)
            val dialog = dialogBuilder.create()
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The window attributes are copied first so only width and height change. Width is
            // forced to MATCH_PARENT, because a dialog window would otherwise size to its content.
            val layoutParams = WindowManager.LayoutParams()
            val window = dialog.window
            if (window != null) {
                layoutParams.copyFrom(window.attributes)
            }
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window?.attributes = layoutParams
            dialog.setCancelable(true)
            dialogView.findViewById<AppCompatTextView>(R.id.tvMessage).setText(message)
            dialogView.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener(DismissOnClickListener(dialog))
            // The dialog is cancelable, so the OK button, back and outside taps all end up here
            // and navigate back.
            dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    (activity as? MainActivity)?.onBackPressed()
                }
            })
            dialog.show()

        } catch (e: Exception) {
            (activity as? MainActivity)?.onBackPressed()
        }


    }

    /**
     * Handles only the picker request with RESULT_OK. It takes the display name from
     * OpenableColumns.DISPLAY_NAME, falling back to the last segment of the URI path. A name
     * ending in "json" has its whole content read as text and parsed into ServiceAccountKey, and
     * required fields are checked in a fixed order, with the first missing one reported. On
     * success the raw JSON is kept in messageRule.dfCredential, which reaches the database only on
     * the next saveRule.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {

            // Assumes the result carries a URI with a path; a missing one throws.
            val uri: Uri = data!!.data!!
            val path: String = uri.path!!
            val contentResolver = activity!!.contentResolver
            val fileUri: Uri = data.data!!

            var name: String? = null
            try {
                val cursor: Cursor? =
                    contentResolver.query(fileUri, null, null, null, null)
                // use closes the cursor even if reading the column throws. A query failure is
                // swallowed and the path fallback applies.
                if (cursor != null) cursor.use {
                    cursor.moveToFirst()
                    val displayNameIndex: Int =
                        cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (displayNameIndex >= 0)
                        name = cursor.getString(displayNameIndex)
                }

            } catch (e: Exception) {
            }

            // Used only when the provider gave no display name. For example, a path ending in
            // "/key.json" yields "key.json".
            val paths = path.split("/")
            if (paths.isNotEmpty()) {
                val displayName = name ?: paths[paths.size - 1]

                // The comparison ignores case, so "KEY.JSON" passes. Any name that merely ends in
                // those letters, such as "myjson", passes too.
                if (displayName.endsWith("json", true)) {
                    try {
                        // The whole stream is read into memory and decoded with the platform
                        // default charset before parsing.
                        val json =
                            String(activity!!.contentResolver.openInputStream(data.data!!)!!.use { it.readBytes() })
                        val serviceAccountKey = Gson().fromJson(json, ServiceAccountKey::class.java)

                        // Every field of the service account key has to be present
                        if (TextUtils.isEmpty(serviceAccountKey.authProviderCertUrl)) {
                            SnackbarHelper.showSnackbar(requireView().findViewById<ImageButton>(ResourceIds.btn_infoReplyMessageTextStyle), "auth_provider_x509_cert_url " + getString(R.string.missing))
                            return
                        }
                        if (TextUtils.isEmpty(serviceAccountKey.authUri)) {
                            SnackbarHelper.showSnackbar(requireView().findViewById<ImageButton>(ResourceIds.btn_infoReplyMessageTextStyle), "auth_uri " + getString(R.string.missing))
                            return
                        }
                        if (TextUtils.isEmpty(serviceAccountKey.clientEmail)) {
                            SnackbarHelper.showSnackbar(requireView().findViewById<ImageButton>(ResourceIds.btn_infoReplyMessageTextStyle), "client_email " + getString(R.string.missing))
                            return
                        }
                        if (TextUtils.isEmpty(serviceAccountKey.clientId)) {
                            SnackbarHelper.showSnackbar(requireView().findViewById<ImageButton>(ResourceIds.btn_infoReplyMessageTextStyle), "client_id " + getString(R.string.missing))
                            return
                        }
                        if (TextUtils.isEmpty(serviceAccountKey.clientCertUrl)) {
                            SnackbarHelper.showSnackbar(requireView().findViewById<ImageButton>(ResourceIds.btn_infoReplyMessageTextStyle), "client_x509_cert_url " + getString(R.string.missing))
                            return
                        }
                        if (TextUtils.isEmpty(serviceAccountKey.privateKey)) {
                            SnackbarHelper.showSnackbar(requireView().findViewById<ImageButton>(ResourceIds.btn_infoReplyMessageTextStyle), "private_key " + getString(R.string.missing))
                            return
                        }

                        if (TextUtils.isEmpty(serviceAccountKey.privateKeyId)) {
                            SnackbarHelper.showSnackbar(requireView().findViewById<ImageButton>(ResourceIds.btn_infoReplyMessageTextStyle), "private_key_id " + getString(R.string.missing))
                            return
                        }
                        if (TextUtils.isEmpty(serviceAccountKey.projectId)) {
                            SnackbarHelper.showSnackbar(requireView().findViewById<ImageButton>(ResourceIds.btn_infoReplyMessageTextStyle), "project_id " + getString(R.string.missing))
                            return
                        }
                        if (TextUtils.isEmpty(serviceAccountKey.tokenUri)) {
                            SnackbarHelper.showSnackbar(requireView().findViewById<ImageButton>(ResourceIds.btn_infoReplyMessageTextStyle), "token_uri " + getString(R.string.missing))
                            return
                        }
                        if (TextUtils.isEmpty(serviceAccountKey.credentialType)) {
                            SnackbarHelper.showSnackbar(requireView().findViewById<ImageButton>(ResourceIds.btn_infoReplyMessageTextStyle), "type " + getString(R.string.missing))
                            return
                        }

                        // The button shows the project id as confirmation, and the credential
                        // lives only in memory until saved.
                        requireView().findViewById<MaterialButton>(ResourceIds.btnImportJson).setText(serviceAccountKey.projectId)
                        messageRule.dfCredential = json
                    } catch (e: Exception) {
                        // Read errors, malformed JSON and any other exception from the block all
                        // produce the same message.
                        SnackbarHelper.showSnackbar(requireView().findViewById<ImageButton>(ResourceIds.btn_infoReplyMessageTextStyle), getString(R.string.please_select_valid_json_file))
                    }
                } else {
                    SnackbarHelper.showSnackbar(requireView().findViewById<ImageButton>(ResourceIds.btn_infoReplyMessageTextStyle), getString(R.string.please_select_json_file))
                }
            }

        }
        // The superclass sees every result, including this fragment's own.
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Dialogflow and the own server are kept mutually exclusive. Checking one clears the other
     * flag and unchecks the other box, which calls this method again with isChecked false for that
     * box. For example, enabling Dialogflow sets dfEnabled true and webServerEnabled false, and
     * the visibility is refreshed by both calls.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // A null button throws here.
        when (buttonView!!.id) {
            R.id.cbActiveStatus -> {
                messageRule.active = isChecked
            }
            R.id.cbEnableDialogflow -> {
                messageRule.dfEnabled = isChecked
                if (isChecked) {
                    messageRule.webServerEnabled = false
                    requireView().findViewById<AppCompatCheckBox>(ResourceIds.cbEnableOwnServer).setChecked(false)
                }
                updateServerOptionVisibility()
            }
            R.id.cbEnableOwnServer -> {
                if (isChecked) {
                    messageRule.dfEnabled = false
                    requireView().findViewById<AppCompatCheckBox>(ResourceIds.cbEnableDialogflow).setChecked(false)
                }
                messageRule.webServerEnabled = isChecked
                updateServerOptionVisibility()
            }
            // specificTime and the visibility of the time list always change together.
            R.id.chkSpecificTime -> {
                messageRule.specificTime = isChecked
                requireView().findViewById<RecyclerView>(ResourceIds.rvSpecificTime).setVisibility(if (isChecked) View.VISIBLE else View.GONE)
            }
            else -> return
        }

    }

    /**
     * Each group stores the index of its checked child, the reverse of how initViews restored it.
     * For example, checking the third button of rgReplyto stores 2.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

        when (group!!.id) {
            R.id.rgWAAppType -> {
                // Looks up the checked button in the fragment view, which must exist; view!!
                // throws otherwise.
                messageRule.waAppType = group.indexOfChild(view!!.findViewById(checkedId))
            }
            R.id.rgReplyOption -> {
                messageRule.replyOption = group.indexOfChild(view!!.findViewById(checkedId))
                // Choosing rbAll or rbWelcomeMessage discards the entered patterns immediately and
                // replaces them with "*". saveRule separately makes the same replacement for
                // replyOption values 0 and 10.
                if (R.id.rbAll == checkedId || R.id.rbWelcomeMessage == checkedId) {
                    messageRule.receivedMessagePatterns.clear()
                    messageRule.receivedMessagePatterns.add("*")
                    reciveMessageAdapter.notifyDataSetChanged()
                }

                // The threshold card is shown only while similarity matching is the selected
                // option.
                val similarityThresholdCard = requireView().findViewById<CardView>(ResourceIds.card_similarityMatchThreshold)
                if (R.id.rbSimilarityMatch == checkedId) {
                    similarityThresholdCard.setVisibility(View.VISIBLE)
                } else {
                    similarityThresholdCard.setVisibility(View.GONE)
                }

            }
            R.id.rgMultipleReplies -> {
                messageRule.replyType = group.indexOfChild(view!!.findViewById(checkedId))
            }
            R.id.rgReplyto -> {
                messageRule.replyTo = group.indexOfChild(view!!.findViewById(checkedId))
            }
            R.id.rgSpecificContactsOrGroups -> {
                messageRule.specificContactsOrGroupsCompareType = group.indexOfChild(view!!.findViewById(checkedId))
            }
            R.id.rgIgnoredContactsOrGroups -> {
                messageRule.ignoreContactsOrGroupsCompareType = group.indexOfChild(view!!.findViewById(checkedId))
            }
            R.id.rgPauseRuleType -> {
                messageRule.pauseRuleType = group.indexOfChild(view!!.findViewById(checkedId))
            }
        }
    }

    /**
     * Runs for both user and programmatic changes and copies the raw progress value, within the
     * seek bar's range, into the rule.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        messageRule.similarityThreshold = progress
        updateSimilarityText()
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener; the value is already stored in
     * onProgressChanged.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * Only position 0 is handled. The isAdded check matters because getString and showing the
     * dialog need the fragment attached, and a callback can arrive after it has left.
     */
    override fun onPositionClick(position: Int) {
        if (position == 0) {
            if (isAdded()) {
                val message: String = getString(R.string.message_rule_saved_successfully)
                showSuccessDialog(message)
            }
        }
    }

    /**
     * The superclass handler runs first, then the view id selects the action.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.addRule -> {
                saveRule()
            }
            R.id.btnImportJson -> {
                val chooseFile = Intent(Intent.ACTION_GET_CONTENT)
                chooseFile.type = "application/*"
                chooseFile.addCategory(Intent.CATEGORY_OPENABLE)
                try {
                    startActivityForResult(
                        Intent.createChooser(
                            chooseFile,
                            getString(R.string.import_json_file)
                        ), requestCode
                    )
                } catch (e: Exception) {
                    // Reached when starting the chooser throws, for example when no activity can
                    // handle the request.
                    SnackbarHelper.showSnackbar(requireView().findViewById<ImageButton>(ResourceIds.btn_infoReplyMessageTextStyle), getString(R.string.pelase_install_filemanager))
                }
            }
            R.id.ll_replyMessageTextStyle -> {
                // The callback stores the style code in the rule, shows the already styled sample
                // text, then closes the dialog through the field.
                textStyleDialog = TextStyleDialog(context!!, object : TextStyleAdapter.OnTextStyleClickListener {
                    override fun onTextStyleClick(textStyle: Int, styledText: String) {
                        messageRule.textStyle = textStyle
                        requireView().findViewById<AppCompatTextView>(ResourceIds.tvReplyMessageTextStyle).setText(styledText)
                        textStyleDialog!!.cancel()

                    }
                })
                textStyleDialog!!.show()
            }
            R.id.btn_infoReplyMessageTextStyle -> {
                SnackbarHelper.showSnackbar(requireView().findViewById<ImageButton>(ResourceIds.btn_infoReplyMessageTextStyle), getString(R.string.textstyle_support_info))
            }
            R.id.rlDialogflowLanguage -> {
                languageDialog = DialogflowLanguageDialog(context!!, object : LanguageAdapter.LanguageSelectListener {
                    override fun onLanguageSelected(index: Int) {
                        // The index from the dialog is mapped to a code in array_dfLanguageCode.
                        // An out-of-range index is ignored and leaves the dialog open.
                        var languageArray = resources.getStringArray(R.array.array_dfLanguageCode)
                        if (languageArray.size > index) {
                            messageRule.dfLanguage = languageArray[index]
                            requireView().findViewById<AppCompatTextView>(ResourceIds.tvDialogflowLanguage).setText(messageRule.dfLanguage)
                            languageDialog!!.cancel()
                        }
                    }
                })
                languageDialog!!.show()
            }
            R.id.btnDialogflowInfo -> {
                dialogflowInfoDialog = DialogflowInfoDialog(activity!!)
                dialogflowInfoDialog!!.show()
            }
            R.id.btnOwnServerInfo -> {
                WebserverInfoDialog(activity!!).show()
            }
            R.id.btnSaveAs -> {
                // Zeroing the id makes saveRule insert a copy. If validation fails, the id stays
                // 0, so a later plain save also inserts.
                messageRule.id = 0L
                saveRule()
            }
        }
    }

    /**
     * Inflates the form without attaching it, as onCreateView requires.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_new_rule, container, false)
    }

    /**
     * Clears the ad listener only if it still points at this fragment, so a listener set by
     * another screen is left in place.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The app-wide ad provider lets go of this fragment once its view is gone.
        val ad = AppAutoReply.instance?.adProvider
        if (ad != null && ad.listener == this) ad.listener = null
    }

    /**
     * Required override; this fragment has nothing extra to release.
     */
    override fun releaseResources() {
    }

    /**
     * Only dismisses the dialog. The dialog's dismiss listener then navigates back.
     */
    class DismissOnClickListener(private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }


}
