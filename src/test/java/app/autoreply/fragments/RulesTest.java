/*
 * Robolectric tests of the rules list and rule editor, driven by taps, swipes, dialogs, time
 * pickers and file picks, and checked against the rule table. Each test seeds rules through
 * rules() and rule(), starts the main activity, and uses helpers that look views up in the top
 * fragment of activity, so activity must be set before find, click, type or the id-based row run.
 * Navigation goes through newRule (bottom bar), editRule (swipe right on a row) and save (tap,
 * success dialog, OK, back to the list). settle runs the main looper for 50 ms before each row
 * lookup and after each click, so posted adapter and fragment work is done before the next lookup.
 */
package app.autoreply.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import alina.allanas.autoreply.R;

import app.main.models.MessageRule;
import app.message.store.BaseDao;

import com.prilavex.autoreply.FreshApp;
import com.prilavex.autoreply.MainScreen;
import com.prilavex.autoreply.activity.MainActivity;
import com.prilavex.autoreply.databse.AutoReplyDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.position.ViewPositionSource;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/** The rules list (FirstOptionFragment) and the rule editor (AddRuleFragment). */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * A service-account JSON for the import tests: renaming client_email triggers the
     * missing-field message, and after a good import the button shows project_id, my-agent.
     */
    private static final String KEY = "{\"type\":\"service_account\",\"project_id\":\"my-agent\",\"private_key_id\":\"k\","
            + "\"private_key\":\"p\",\"client_email\":\"e\",\"client_id\":\"1\",\"auth_uri\":\"u\",\"token_uri\":\"u\","
            + "\"auth_provider_x509_cert_url\":\"u\",\"client_x509_cert_url\":\"u\"}";

    /**
     * Set by each test after seeding; the view helpers read the top fragment of this activity.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        FreshApp.database();
    }

    @Test
    public void rulesListTogglesDeletesWithUndoAndOpensTheEditor() throws Exception {
        rules().insert(rule("hi", "hello"));
        rules().insert(rule("bye", "see you"));
        activity = MainScreen.start();
        RecyclerView list = (RecyclerView) find(R.id.rvRules);
        assertEquals("hi", text(row(list, 0), R.id.tvRecivedMessage));
        assertEquals("see you", text(row(list, 1), R.id.tvReplyMessage));

        // One tap on a row stores the rule as inactive and shows the deactivated toast.
        row(list, 0).performClick();
        assertFalse(rules().getAll().get(0).active);
        assertEquals(activity.getString(R.string.rule_deactivated), ShadowToast.getTextOfLatestToast());

        // Swiping left deletes the rule from both the table and the adapter; the snackbar's action
        // below puts it back at row 1.
        MainScreen.swipe(list, 1, ItemTouchHelper.LEFT);
        assertEquals(1, rules().getAll().size());
        assertEquals(1, list.getAdapter().getItemCount());
        TextView bar = last(MainScreen.snackbars(activity));
        assertEquals(activity.getString(R.string.auto_reply_rule_removed), bar.getText().toString());
        ((View) bar.getParent()).findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(2, rules().getAll().size());
        assertEquals("bye", text(row(list, 1), R.id.tvRecivedMessage));

        // Swiping right opens the editor on that rule with its pattern loaded and the edit title
        // shown.
        editRule(1);
        assertEquals(activity.getString(R.string.edit_rule), text(activity.getWindow().getDecorView(), R.id.tvActionbarTitle));
        assertEquals("bye", text(row(R.id.rvMessageRules, 0), R.id.edtReciveMessage));
    }

    @Test
    public void tutorialShowsOverTheFirstRowOnce() {
        rules().insert(rule("hi", "hello"));
        activity = MainScreen.start();
        List<MaterialShowcaseView> tour = showcases();
        assertEquals(1, tour.size());
        // With one rule the tour's first showcase points at the title view of row 0.
        assertSame(row((RecyclerView) find(R.id.rvRules), 0).findViewById(R.id.tvRecivedMessageTitle),
                ((ViewPositionSource) tour.get(0).getTarget()).targetView);
        // Next on each step: the rule tour, then the home tour (switch, settings, new-rule button)
        int[] steps = {R.string.swip_left_to_right_for_edit_rule, R.string.swipe_right_to_left_for_delete_rule,
                R.string.enable_disable_rule_info, R.string.enable_or_disable_autoreply,
                R.string.change_the_themes_backup_and_restore_rules, R.string.tap_on_this_button_for_create_new_rules};
        // Each step finds the showcase now on the decor, checks its text and taps its one
        // clickable view; six taps end the rule tour and the home tour.
        for (int step : steps) {
            View shown = showcases().get(0);
            assertTrue(texts(shown).contains(activity.getString(step)));
            clickable(shown).performClick();
        }
        assertTrue(showcases().isEmpty());

        ((FirstOptionFragment) MainScreen.top(activity)).loadRules();
        // Neither reloading the rules nor a new start shows a showcase again, so the tour appears
        // once.
        assertTrue(showcases().isEmpty());
        activity = MainScreen.start();
        assertTrue(showcases().isEmpty());
    }

    @Test
    public void newRuleKeepsEveryOptionWhenReopened() throws Exception {
        activity = MainScreen.start();
        newRule();
        assertEquals(View.GONE, find(R.id.card_duplicaterule).getVisibility());
        // Each click toggles: the active box goes from its new-rule default to unchecked, as the
        // reopened rule shows below.
        click(R.id.cbActiveStatus, R.id.rbWABusiness, R.id.rbStartWith);
        typeRow(R.id.rvMessageRules, 0, R.id.edtReciveMessage, "hi");
        addRow(R.id.rvMessageRules, 0);
        typeRow(R.id.rvMessageRules, 1, R.id.edtReciveMessage, "gone");
        addRow(R.id.rvMessageRules, 1);
        typeRow(R.id.rvMessageRules, 2, R.id.edtReciveMessage, "hey");
        addRow(R.id.rvMessageRules, 1); // row 1 now removes itself
        typeRow(R.id.rvReply, 0, R.id.edtReplyMessage, "Thanks");
        addRow(R.id.rvReply, 0);
        typeRow(R.id.rvReply, 1, R.id.edtReplyMessage, "Later");
        // Row 2 of the style dialog is picked; the tap closes the dialog and its text becomes the
        // rule's style label.
        click(R.id.rbSendRandomMessage, R.id.ll_replyMessageTextStyle);
        Dialog styles = ShadowDialog.getLatestDialog();
        TextView bold = (TextView) row((RecyclerView) styles.findViewById(R.id.rvTextStyle), 2);
        bold.performClick();
        assertFalse(styles.isShowing());
        type(R.id.edtDelayInSecond, "5");
        type(R.id.edtRepeatRule, "3");
        type(R.id.edtSpecificContactsOrGroups, "Anna, Ben");
        type(R.id.edtIgnoredContactsOrGroups, "Spam");
        type(R.id.edtPauseRuleTime, "15");
        click(R.id.rbReplyGroups, R.id.rbSpecificContactsOrGroupsEquals, R.id.rbIgnoredContactsOrGroupsEquals,
                R.id.rbPauseRuleTypeMinutes, R.id.chkSpecificTime);
        // Row 1 of the specific-time list is enabled and given 08:30 to 17:05; row 2 is left off.
        row(R.id.rvSpecificTime, 1).findViewById(R.id.chEnable).performClick();
        pickTime(R.id.tvStartTime, 8, 30);
        pickTime(R.id.tvEndTime, 17, 5);
        // Saving a new rule stores exactly one rule.
        save(R.id.addRule);
        assertEquals(1, rules().getAll().size());

        editRule(0);
        assertFalse(checked(R.id.cbActiveStatus));
        for (int id : new int[]{R.id.rbWABusiness, R.id.rbStartWith, R.id.rbSendRandomMessage, R.id.rbReplyGroups,
                R.id.rbSpecificContactsOrGroupsEquals, R.id.rbIgnoredContactsOrGroupsEquals, R.id.rbPauseRuleTypeMinutes,
                R.id.chkSpecificTime}) {
            assertTrue(checked(id));
        }
        // The row holding gone was removed before saving, so only hi and hey are stored, in order.
        assertEquals(Arrays.asList("hi", "hey"), rowTexts(R.id.rvMessageRules, R.id.edtReciveMessage));
        assertEquals(Arrays.asList("Thanks", "Later"), rowTexts(R.id.rvReply, R.id.edtReplyMessage));
        assertEquals(bold.getText().toString(), text(R.id.tvReplyMessageTextStyle));
        assertEquals(Arrays.asList("5", "3", "Anna, Ben", "Spam", "15"), Arrays.asList(text(R.id.edtDelayInSecond),
                text(R.id.edtRepeatRule), text(R.id.edtSpecificContactsOrGroups), text(R.id.edtIgnoredContactsOrGroups),
                text(R.id.edtPauseRuleTime)));
        assertEquals(View.VISIBLE, find(R.id.rvSpecificTime).getVisibility());
        View monday = row(R.id.rvSpecificTime, 1);
        assertTrue(((CompoundButton) monday.findViewById(R.id.chEnable)).isChecked());
        assertFalse(((CompoundButton) row(R.id.rvSpecificTime, 2).findViewById(R.id.chEnable)).isChecked());
        // Times are shown zero-padded as hours and minutes, so 17 and 5 reads 17:05.
        assertEquals("08:30 17:05", text(monday, R.id.tvStartTime) + " " + text(monday, R.id.tvEndTime));
    }

    @Test
    public void everyMatchModeIsKept() throws Exception {
        rules().insert(rule("hi", "hello"));
        activity = MainScreen.start();
        // saved holds the mode stored in the previous round and starts at 2, the mode a seeded
        // rule opens with; pattern carries the expected received text.
        int saved = 2;
        String pattern = "hi";
        // Modes 1 to 10, then 0, then -1; the -1 round changes nothing and only checks what mode 0
        // saved.
        for (int mode : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0, -1}) {
            editRule(0);
            RadioGroup modes = (RadioGroup) find(R.id.rgReplyOption);
            // Eleven options, indexed 0 to 10 by mode.
            assertEquals(11, modes.getChildCount());
            assertTrue(((CompoundButton) modes.getChildAt(saved)).isChecked());
            // The similarity card shows only for mode 6.
            assertEquals(saved == 6 ? View.VISIBLE : View.GONE, find(R.id.card_similarityMatchThreshold).getVisibility());
            // "any message" (0) and "welcome message" (10) answer every message: the pattern becomes "*"
            pattern = saved == 0 || saved == 10 ? "*" : pattern;
            assertEquals(pattern, text(row(R.id.rvMessageRules, 0), R.id.edtReciveMessage));
            if (saved == 6) {
                // The progress of 80 set before saving mode 6 reads back as 80 %.
                assertEquals("80 %", text(R.id.tvSimilarityThreshhold));
            }
            // A negative mode skips picking and saving.
            if (mode >= 0) {
                modes.getChildAt(mode).performClick();
                settle();
                assertEquals(mode == 6 ? View.VISIBLE : View.GONE, find(R.id.card_similarityMatchThreshold).getVisibility());
                if (mode == 6) {
                    ((SeekBar) find(R.id.sbSimilarity)).setProgress(80);
                }
                save(R.id.addRule);
                saved = mode;
            }
        }
    }

    @Test
    public void serverModesKeepTheirSettingsAndInfoSheetsOpen() throws Exception {
        activity = MainScreen.start();
        newRule();
        typeRow(R.id.rvMessageRules, 0, R.id.edtReciveMessage, "hi");
        click(R.id.cbEnableDialogflow);
        // Dialogflow hides the reply card, so this rule saves without a reply.
        assertEquals(View.GONE, find(R.id.card_replymessage).getVisibility());
        click(R.id.rlDialogflowLanguage);
        Dialog languages = ShadowDialog.getLatestDialog();
        // Row 3 of the language list is da; picking it closes the dialog.
        row((RecyclerView) languages.findViewById(R.id.rvLanguage), 3).performClick();
        assertFalse(languages.isShowing());
        assertEquals("da", text(R.id.tvDialogflowLanguage));

        // A file not ending in .json is refused before its content is read.
        pickFile("key.txt", KEY);
        assertEquals(activity.getString(R.string.please_select_json_file), snackbar());
        // A missing field is named in the message, followed by the missing text.
        pickFile("key.json", KEY.replace("client_email", "email"));
        assertEquals("client_email " + activity.getString(R.string.missing), snackbar());
        pickFile("key.json", "not json");
        assertEquals(activity.getString(R.string.please_select_valid_json_file), snackbar());
        pickFile("key.json", KEY);
        // A valid key puts its project_id on the import button.
        assertEquals("my-agent", text(R.id.btnImportJson));
        save(R.id.addRule);
        // The stored credential is the file content exactly.
        assertEquals(KEY, rules().getAll().get(0).dfCredential);

        editRule(0);
        assertTrue(checked(R.id.cbEnableDialogflow));
        assertEquals("da my-agent", text(R.id.tvDialogflowLanguage) + " " + text(R.id.btnImportJson));
        // Turning on the own server turns Dialogflow off: they are exclusive, and the server
        // fields replace the import button.
        click(R.id.cbEnableOwnServer);
        assertFalse(checked(R.id.cbEnableDialogflow));
        assertEquals(View.VISIBLE, find(R.id.llServerInfo).getVisibility());
        assertEquals(View.GONE, find(R.id.btnImportJson).getVisibility());
        type(R.id.edtWebserverUrl, "https://example.com/reply");
        typeRow(R.id.rvCustomHeader, 0, R.id.edtKey, "X-Key");
        typeRow(R.id.rvCustomHeader, 0, R.id.edtValue, "abc");
        // The add icon on row 0 appends header row 1; headers are kept in order.
        addRow(R.id.rvCustomHeader, 0);
        typeRow(R.id.rvCustomHeader, 1, R.id.edtKey, "X-Id");
        typeRow(R.id.rvCustomHeader, 1, R.id.edtValue, "7");
        save(R.id.addRule);

        editRule(0);
        assertTrue(checked(R.id.cbEnableOwnServer));
        assertFalse(checked(R.id.cbEnableDialogflow));
        assertEquals("https://example.com/reply", text(R.id.edtWebserverUrl));
        assertEquals(Arrays.asList("X-Key", "X-Id"), rowTexts(R.id.rvCustomHeader, R.id.edtKey));
        assertEquals(Arrays.asList("abc", "7"), rowTexts(R.id.rvCustomHeader, R.id.edtValue));

        // Each info button opens a sheet that its OK button closes.
        for (int info : new int[]{R.id.btnDialogflowInfo, R.id.btnOwnServerInfo}) {
            click(info);
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            sheet.findViewById(R.id.btnOk).performClick();
            assertFalse(sheet.isShowing());
        }
        click(R.id.btn_infoReplyMessageTextStyle);
        // The style info button shows a snackbar, not a sheet.
        assertEquals(activity.getString(R.string.textstyle_support_info), snackbar());
    }

    @Test
    public void editorMistakesShowTheirMessageAndSaveNothing() throws Exception {
        // A rule with Dialogflow on, a credential but an empty language is seeded; the list
        // accepts it and only saving from the editor rejects it.
        MessageRule noLanguage = rule("hi", "");
        noLanguage.dfEnabled = true;
        noLanguage.dfLanguage = "";
        noLanguage.dfCredential = KEY;
        rules().insert(noLanguage);
        activity = MainScreen.start();
        newRule();
        click(R.id.addRule);
        // Errors appear one at a time in this order: received text, reply, JSON key, server URL,
        // valid URL; the count stays at the seeded 1.
        assertEquals(activity.getString(R.string.please_provide_received_message), snackbar());
        typeRow(R.id.rvMessageRules, 0, R.id.edtReciveMessage, "hi");
        click(R.id.addRule);
        assertEquals(activity.getString(R.string.plese_provide_reply_message), snackbar());
        // With Dialogflow on, the reply is no longer required, so the next error is the missing
        // key.
        click(R.id.cbEnableDialogflow, R.id.addRule);
        assertEquals(activity.getString(R.string.please_import_json_file), snackbar());
        // The own server turns Dialogflow off, so the key is no longer required and the URL is
        // checked instead.
        click(R.id.cbEnableOwnServer, R.id.addRule);
        assertEquals(activity.getString(R.string.error_serverurl), snackbar());
        type(R.id.edtWebserverUrl, "not a url");
        click(R.id.addRule);
        assertEquals(activity.getString(R.string.error_valid_serverurl), snackbar());
        assertEquals(1, rules().getAll().size());

        // Back leaves the editor without saving, returning to the list for editRule.
        activity.onBackPressed();
        editRule(0);
        click(R.id.addRule);
        assertEquals(activity.getString(R.string.please_select_dialogflow_language), snackbar());
        // A refused save keeps the editor open.
        assertTrue(MainScreen.top(activity) instanceof AddRuleFragment);
        assertEquals(1, rules().getAll().size());
    }

    @Test
    public void saveUpdatesTheRuleAndSaveAsStoresACopy() throws Exception {
        rules().insert(rule("hi", "first"));
        activity = MainScreen.start();
        editRule(0);
        // The duplicate card, holding Save As, shows only when editing a stored rule.
        assertEquals(View.VISIBLE, find(R.id.card_duplicaterule).getVisibility());
        typeRow(R.id.rvReply, 0, R.id.edtReplyMessage, "second");
        save(R.id.addRule);
        List<MessageRule> stored = rules().getAll();
        assertEquals(1, stored.size());
        assertEquals(Arrays.asList("second"), stored.get(0).replyMessages);

        editRule(0);
        typeRow(R.id.rvReply, 0, R.id.edtReplyMessage, "copy");
        // Save As inserts a new rule with the edits and leaves the original, with its id,
        // unchanged; the list then shows both.
        save(R.id.btnSaveAs);
        List<MessageRule> after = rules().getAll();
        assertEquals(2, after.size());
        assertEquals(stored.get(0).id, after.get(0).id);
        assertEquals(Arrays.asList("second"), after.get(0).replyMessages);
        assertEquals(Arrays.asList("copy"), after.get(1).replyMessages);
        assertEquals(2, ((RecyclerView) find(R.id.rvRules)).getAdapter().getItemCount());
    }

    private static BaseDao rules() {
        return AutoReplyDatabase.instance.replyRuleDao();
    }

    private static MessageRule rule(String pattern, String reply) {
        MessageRule rule = new MessageRule();
        rule.receivedMessagePatterns.add(pattern);
        rule.replyMessages.add(reply);
        return rule;
    }

    /** The centre button of the bottom bar. */
    private void newRule() {
        // Waits before tapping the bottom bar's child 2 so the screen has settled.
        MainScreen.waitASecond();
        ((ViewGroup) activity.findViewById(R.id.navigationView)).getChildAt(2).performClick();
        assertTrue(MainScreen.top(activity) instanceof AddRuleFragment);
        assertEquals(activity.getString(R.string.new_rule), text(activity.getWindow().getDecorView(), R.id.tvActionbarTitle));
    }

    /** Swipe right on the list's row. */
    private void editRule(int position) throws Exception {
        assertTrue(MainScreen.top(activity) instanceof FirstOptionFragment);
        // A right swipe on the row opens the editor for that rule.
        MainScreen.swipe((RecyclerView) find(R.id.rvRules), position, ItemTouchHelper.RIGHT);
        assertTrue(MainScreen.top(activity) instanceof AddRuleFragment);
    }

    /** Save (the FAB) or Save As: the success dialog's OK leads back to the list. */
    private void save(int button) {
        click(button);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals(activity.getString(R.string.message_rule_saved_successfully), text(done.getWindow().getDecorView(), R.id.tvMessage));
        done.findViewById(R.id.btnOk).performClick();
        // Lets the dialog's dismissal and the switch back to the list finish before the top
        // fragment is checked.
        settle();
        assertTrue(MainScreen.top(activity) instanceof FirstOptionFragment);
    }

    private void pickTime(int field, int hour, int minute) {
        MainScreen.waitASecond();
        // Both times are set on row 1 of the specific-time list.
        row(R.id.rvSpecificTime, 1).findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // The positive button sends the picked time back to the adapter.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The import button's file picker, answered with a file written to the test's files dir. */
    private void pickFile(String name, String content) throws Exception {
        click(R.id.btnImportJson);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT + " application/*", picker.getAction() + " " + picker.getType());
        File file = new File(activity.getFilesDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        // Answers the chooser with a file URI, as if the user had picked that file.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    private void addRow(int list, int position) {
        // The same icon adds or removes a row, depending on the row.
        row(list, position).findViewById(R.id.ivAddRemove).performClick();
    }

    private void typeRow(int list, int position, int field, String value) {
        ((EditText) row(list, position).findViewById(field)).setText(value);
    }

    private void type(int id, String value) {
        ((EditText) find(id)).setText(value);
    }

    /**
     * Clicks each id in order, settling after each, so click(a, b) taps a and then b once a's work
     * has run.
     */
    private void click(int... ids) {
        for (int id : ids) {
            find(id).performClick();
            settle();
        }
    }

    private View find(int id) {
        return MainScreen.top(activity).requireView().findViewById(id);
    }

    private View row(int list, int position) {
        return row((RecyclerView) find(list), position);
    }

    private static View row(RecyclerView list, int position) {
        settle();
        // Throws if the row at that position is not laid out, since
        // findViewHolderForAdapterPosition then returns null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> rowTexts(int list, int field) {
        List<String> texts = new ArrayList<>();
        // Reads every adapter position, so all rows must fit on screen.
        for (int i = 0; i < ((RecyclerView) find(list)).getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), field));
        }
        return texts;
    }

    private String text(int id) {
        // findViewById on a view with the wanted id returns that view itself, so this reads the
        // found view's own text.
        return text(find(id), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private boolean checked(int id) {
        return ((CompoundButton) find(id)).isChecked();
    }

    /** The newest snackbar's text; then the user waits until it has gone. */
    private String snackbar() {
        String text = last(MainScreen.snackbars(activity)).getText().toString();
        // (material queues a snackbar shown over another by a weak reference, which may be lost)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return text;
    }

    private static <T> T last(List<T> items) {
        return items.get(items.size() - 1);
    }

    private List<MaterialShowcaseView> showcases() {
        settle();
        List<MaterialShowcaseView> found = new ArrayList<>();
        // Showcases are added as direct children of the decor view, so only that level is
        // searched.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) {
                found.add((MaterialShowcaseView) decor.getChildAt(i));
            }
        }
        return found;
    }

    private static String texts(View view) {
        // Collects the text of each TextView in the tree, depth first, each followed by a newline.
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The showcase's dismiss text ("Next", "Got it"): its one view with a click listener. */
    private static View clickable(View view) {
        // Returns the first view with a click listener, depth first, or null if none.
        View found = view.hasOnClickListeners() ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = clickable(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    private static void settle() {
        // Runs main-looper work due within the next 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
