/*
 * Robolectric tests of the screens and links reached from the main activity's drawer: text
 * repeater, direct chat, help page, not-working screen, feedback, store, mail and share links,
 * plus the battery dialog shown at start. open starts the activity and taps a drawer row, storing
 * the activity in main and the fragment's view in screen; type, text and tap act on screen by view
 * id, so open must come first. started reads the next started intent, unwrapping a chooser to the
 * intent it carries, and snackbar reads the newest snackbar's text. Tests that need only the
 * activity call MainScreen.start directly and use drawer.
 */
package app.autoreply.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import alina.allanas.autoreply.R;

import app.autoreply.dialogs.BatteryOptimizeDialog;
import app.feedback.FeedbackFragment;
import app.prefs.AppPreferences;

import com.hbb20.CountryCodePicker;
import com.prilavex.autoreply.FreshApp;
import com.prilavex.autoreply.MainScreen;
import com.prilavex.autoreply.activity.BatteryOptimizActivity;
import com.prilavex.autoreply.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    /**
     * main and screen are set by open; tests that call MainScreen.start set main alone and must
     * not use the screen helpers.
     */
    private Application app;
    private MainActivity main;
    private View screen;

    @Before
    public void setUp() {
        FreshApp.database();
        app = RuntimeEnvironment.getApplication();
    }

    /** Taps the drawer row, the drawer list laid out tall enough to hold every row. */
    private Fragment drawer(int entry) {
        // A RecyclerView only creates views for rows inside its height, so the menu is laid out
        // 5000 tall to make even the lowest entry's row exist before the tap.
        View menu = main.findViewById(R.id.rvMenu);
        menu.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 800, 5000);
        return MainScreen.openDrawerEntry(main, entry);
    }

    private Fragment open(int entry) {
        main = MainScreen.start();
        Fragment top = drawer(entry);
        screen = top.getView();
        return top;
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
    }

    private Intent started() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Share actions arrive wrapped in ACTION_CHOOSER; unwrapping lets checks read the share
        // intent itself. Returns null when nothing was started.
        return intent != null && Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    private String snackbar() {
        List<TextView> bars = MainScreen.snackbars(main);
        // The last snackbar found is taken as the newest.
        return bars.get(bars.size() - 1).getText().toString();
    }

    /**
     * Resets first so earlier text and options don't carry over, sets the repeat count on the seek
     * bar and the three option boxes (other ticked only when other is not null), taps generate and
     * returns the result, which is empty when generation is refused.
     */
    private String repeat(String text, int times, boolean space, boolean newLine, String other) {
        tap(R.id.btnReset);
        type(R.id.edttext, text);
        ((SeekBar) screen.findViewById(R.id.sbRepetitionLimit)).setProgress(times);
        ((CheckBox) screen.findViewById(R.id.cbSpace)).setChecked(space);
        ((CheckBox) screen.findViewById(R.id.cbNewLine)).setChecked(newLine);
        ((CheckBox) screen.findViewById(R.id.cbOtherCharacter)).setChecked(other != null);
        type(R.id.edtOtherCharacter, other == null ? "" : other);
        tap(R.id.btnGenerate);
        return text(R.id.tvGeneratedText);
    }

    @Test
    public void textRepeaterRepeatsCopiesSharesAndResets() {
        assertTrue(open(R.string.menu_repeattext) instanceof RepeatTextFragment);
        assertEquals("hi\nhi\nhi\n", repeat("hi", 3, false, true, null));
        // With space, each copy is followed by one space, the last one included.
        assertEquals("hi hi ", repeat("hi", 2, true, false, null));
        // The other character goes right after each copy, before the newline: hi, 2 times, "!"
        // gives hi!, newline, hi!, newline.
        assertEquals("hi!\nhi!\n", repeat("hi", 2, false, true, "!"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.card_generatedText).getVisibility());

        // Both copy and share append this link after a line holding one space; copy keeps it as
        // built, share drops the space after the colon.
        String link = app.getString(R.string.sharevia) + ": " + app.getString(R.string.appurl);
        tap(R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hi!\nhi!\n \n " + link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copied_text), ShadowToast.getTextOfLatestToast());
        tap(R.id.btn_share);
        assertEquals("hi!\nhi!\n \n" + link.replace(": ", ":"), started().getStringExtra(Intent.EXTRA_TEXT));

        // Reset clears both texts, puts the count back at 100 and hides the result card.
        tap(R.id.btnReset);
        assertEquals("", text(R.id.edttext) + text(R.id.tvGeneratedText));
        assertEquals(100, ((SeekBar) screen.findViewById(R.id.sbRepetitionLimit)).getProgress());
        assertEquals(View.GONE, screen.findViewById(R.id.card_generatedText).getVisibility());
    }

    @Test
    public void textRepeaterAsksForTheTextAndTheOtherCharacter() {
        open(R.string.menu_repeattext);
        // Text of one space counts as no text: nothing is generated, the snackbar asks for text
        // and focus moves to the text field.
        assertEquals("", repeat(" ", 3, false, false, null));
        assertEquals(app.getString(R.string.please_provide_text), snackbar());
        assertTrue(screen.findViewById(R.id.edttext).isFocused());
        // A single space as the other character, with its box ticked, is refused the same way and
        // focus moves to that field.
        assertEquals("", repeat("hi", 3, false, false, " "));
        assertEquals(app.getString(R.string.please_provide_other_character), snackbar());
        assertTrue(screen.findViewById(R.id.edtOtherCharacter).isFocused());
    }

    @Test
    public void directChatOpensTheChatLinkOrAsksForTheNumber() {
        assertTrue(open(R.string.menu_wa_direct) instanceof WhatsAppFragment);
        // With no number the send shows the mobile-number error and starts nothing.
        tap(R.id.btnSend);
        assertEquals(app.getString(R.string.error_mobile_number), snackbar());
        assertNull(started());

        ((CountryCodePicker) screen.findViewById(R.id.ccPicker)).setCountryForPhoneCode(44);
        type(R.id.edtMobile, "7700900123");
        type(R.id.edtMessage, "hi there");
        tap(R.id.btnSend);
        Intent chat = started();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The country code and number are joined without a plus and the message is form-encoded,
        // so its space becomes +.
        assertEquals("https://wa.me/447700900123/?text=hi+there", chat.getDataString());
        // A successful send clears both fields.
        assertEquals("", text(R.id.edtMobile) + text(R.id.edtMessage));

        // With checkActivities on, Robolectric throws when no activity resolves the intent, so the
        // same send now ends in the not-installed toast.
        shadowOf(app).checkActivities(true);
        type(R.id.edtMobile, "7700900123");
        tap(R.id.btnSend);
        assertEquals(app.getString(R.string.error_whatsapp_not_install), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpShowsTheFaqInTheThemeColour() {
        assertTrue(open(R.string.menu_help) instanceof HelpFragment);
        WebView page = screen.findViewById(R.id.webView);
        assertEquals("file:///android_asset/faq.html", shadowOf(page).getLastLoadedUrl());
        // Finishing the page triggers script that paints each panel heading in the theme colour.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/faq.html");
        TypedValue primary = new TypedValue();
        main.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        // The theme colour is written as #RRGGBB with alpha masked off, so 0xFF3F51B5 would become
        // #3F51B5.
        String colour = String.format("#%06X", 0xFFFFFF & primary.data);
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("panelHeading[i].style[\"background\"]=\"" + colour));
    }

    @Test
    public void notWorkingOpensTheNotificationAccessSettings() {
        assertTrue(open(R.string.menu_notworking) instanceof NotWorkingFragment);
        // The tap opens the notification-listener settings and a toast asks to revoke and grant
        // access again.
        tap(R.id.btnDoesntWork);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", started().getAction());
        assertEquals(app.getString(R.string.revoke_and_grant_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackMailsTheRatingAndTheNoteOrAsksForARating() {
        assertTrue(open(R.string.menu_feedback) instanceof FeedbackFragment);
        // Submitting with no rating opens a dialog and sends no mail.
        tap(R.id.btnSubmit);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(started());

        tap(R.id.feedback_fragment_rb_good);
        type(R.id.edtNote, " Works well ");
        tap(R.id.btnSubmit);
        Intent mail = started();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertEquals(app.getString(R.string.contact_mail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body is the label, the rating word and the note as typed, its spaces kept, then a
        // newline.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.label_feedback_body) + " Good Works well \n"));
    }

    @Test
    public void drawerLinksOpenTheStoreTheMessengerAMailAndTheShareSheet() {
        // A mail app registered for mailto SENDTO makes contact-us use SENDTO; the next test
        // registers none and gets ACTION_SEND instead.
        ComponentName mailApp = new ComponentName("com.mail", "com.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);

        open(R.string.menu_moreapp);
        // Each drawer tap is read at once, so started returns the intent of the row just tapped.
        assertEquals(app.getString(R.string.developerAccount), started().getDataString());
        drawer(R.string.menu_messenger);
        assertEquals("market://details?id=com.facebook.orca", started().getDataString());
        drawer(R.string.menu_contactus);
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(app.getString(R.string.contact_mail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The contact mail body includes the device model.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\nModel: " + android.os.Build.MODEL));
        drawer(R.string.menu_share);
        // The share text is the share message, then the rate URL, then the app's package name.
        assertEquals(app.getString(R.string.share_message) + app.getString(R.string.rateUrl) + app.getPackageName(),
                started().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutAMailAppOrAStoreContactUsAndMessengerFallBack() {
        main = MainScreen.start();
        drawer(R.string.menu_contactus);
        Intent mail = started();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(app.getString(R.string.contact_mail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // No activity handles the market link, so with checkActivities on the messenger entry
        // falls back to the rate URL plus the package name, opened by this https browser.
        ComponentName browser = new ComponentName("com.browser", "com.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);
        drawer(R.string.menu_messenger);
        assertEquals(app.getString(R.string.rateUrl) + "com.facebook.orca", started().getDataString());
    }

    @Test
    public void batteryDialogOpensTheSettingWithItsScreenOnTopOrIsNeverAskedAgain() {
        main = MainScreen.start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The battery dialog shows on start without any tap.
        assertTrue(dialog instanceof BatteryOptimizeDialog && dialog.isShowing());
        dialog.findViewById(R.id.btnOptimize).performClick();
        // Both intents were started; the newest, read first, is the instructions screen, so it
        // lands over the settings screen started before it.
        Intent onTop = shadowOf(main).getNextStartedActivity(); // the newest
        assertEquals(BatteryOptimizActivity.class.getName(), onTop.getComponent().getClassName());
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
        // Built from the captured intent; its OK button finishes it.
        BatteryOptimizActivity instructions = Robolectric.buildActivity(BatteryOptimizActivity.class, onTop).setup().get();
        instructions.findViewById(R.id.btnOk).performClick();
        assertTrue(instructions.isFinishing());

        // Reset so getLatestDialog sees only dialogs shown by the next start.
        ShadowDialog.reset();
        MainScreen.start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNeverAsk).performClick();
        // Never ask stores neverAskBatteryOptimize as true, and the next start then shows no
        // dialog at all.
        assertTrue(AppPreferences.holder.getInstance().getPreference("neverAskBatteryOptimize", false));
        ShadowDialog.reset();
        MainScreen.start();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
