/*
 * Robolectric tests drive the settings screen of MainActivity through real clicks, then check the
 * effects in the database, the backup folder on external storage, snackbars, dialogs, preferences
 * and posted notifications. Each test starts from the database returned by FreshApp.database(),
 * with write-storage permission granted before the activity starts. Most tests call openSettings
 * first, then use tap, which clicks a view inside that fragment and drains the main looper so that
 * dialog and snackbar work has run before the assertions. Test data is put in directly through the
 * DAOs with addRule and addTag, and rules() reads the rules back.
 */
package app.autoreply.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import alina.allanas.autoreply.R;

import app.main.models.MessageRule;
import app.main.models.TagModel;
import app.message.store.ReceiveMessageDaoImpl;
import app.message.store.ReplyMessageDaoImpl;
import app.message.store.ReplyRuleDaoImpl;
import app.message.store.TagDaoImpl;
import app.prefs.AppPreferences;

import com.prilavex.autoreply.FreshApp;
import com.prilavex.autoreply.MainScreen;
import com.prilavex.autoreply.activity.MainActivity;
import com.prilavex.autoreply.databse.AutoReplyDatabase;
import com.prilavex.autoreply.notification.Messenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The settings screen (the toolbar's settings button) and the dialogs it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Backup folder the tests inspect: backups are expected to appear here, and the restore
     * dialog's empty message ends with this path.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "AutoReply");
    private AutoReplyDatabase database;
    private MainActivity activity;
    private SettingsFragment settings;

    /**
     * Order matters: the permission is granted before the activity starts. The permission test
     * revokes it afterwards for its own run.
     */
    @Before
    public void setUp() {
        database = FreshApp.database();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = MainScreen.start();
    }

    /**
     * Stores the fragment left on top after the settings click in the settings field, which tap
     * and the dialog checks read, so openSettings must run before any tap.
     */
    private SettingsFragment openSettings() {
        MainScreen.waitASecond();
        activity.findViewById(R.id.ibtnSetting).performClick();
        return settings = (SettingsFragment) MainScreen.top(activity);
    }

    private void tap(int id) {
        MainScreen.waitASecond();
        settings.requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the last snackbar found, so snackbars left from earlier steps of the same test do not
     * affect the result; with none shown, get(-1) throws.
     */
    private String snackbar() {
        List<TextView> shown = MainScreen.snackbars(activity);
        return shown.get(shown.size() - 1).getText().toString();
    }

    /**
     * Inserts a one-pattern, one-reply rule through the DAO, bypassing the rule editor.
     */
    private void addRule(String pattern, String reply) {
        MessageRule rule = new MessageRule();
        rule.replyOption = 2;
        rule.receivedMessagePatterns.add(pattern);
        rule.replyMessages.add(reply);
        database.replyRuleDao().insert(rule);
    }

    private void addTag(String title, String message) {
        TagModel tag = new TagModel();
        tag.title = title;
        tag.message = message;
        ((TagDaoImpl) database.tagDao()).insertTag(tag);
    }

    private List<MessageRule> rules() {
        return ((ReplyRuleDaoImpl) database.replyRuleDao()).getAll();
    }

    /**
     * A RecyclerView has no view holders until it is measured and laid out. The fixed 1000x2000
     * bounds make the first rows exist, so findViewHolderForAdapterPosition does not return null.
     */
    private static void tapRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        MainScreen.waitASecond();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Restore on an empty folder shows the error text plus the folder path. Backup then writes
     * exactly one autoreply<digits/underscores>.autoreply file and reports its path. After the
     * tables are wiped, restoring that file brings back both the rule and the tag and closes the
     * list dialog.
     */
    @Test
    public void backupWritesAFileAndRestoreBringsItsRulesAndTagsBack() {
        openSettings();
        tap(R.id.btnRestore);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
        assertEquals(activity.getString(R.string.error_nobackupfound) + folder.getPath(), message.getText().toString());

        addRule("hello", "Hi there");
        addTag("#Shop", "Open 9-5");
        tap(R.id.btnBackup);
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("autoreply[0-9_]+\\.autoreply"));
        assertEquals(files[0].getPath() + " " + activity.getString(R.string.backup_successfully), snackbar());

        // Wiping the tables leaves the backup file in place, so the restore list still has one
        // entry.
        database.clearAllTables();
        tap(R.id.btnRestore);
        RecyclerView list = settings.backupListDialog.findViewById(R.id.rvFiles);
        assertEquals(1, list.getAdapter().getItemCount());
        tapRow(list, 0);
        assertEquals("Hi there", rules().get(0).replyMessages.get(0));
        assertEquals("Open 9-5", ((TagDaoImpl) database.tagDao()).getAllTags().get(0).message);
        assertFalse(settings.backupListDialog.isShowing());
        assertEquals(activity.getString(R.string.msg_data_restored), snackbar());
    }

    /**
     * With storage denied, backup only asks for permission and writes nothing. Answering the
     * request with a grant completes the backup, giving one file. Of the two extra files written,
     * only aaa.autoreply is listed, so the count is 2 rather than 3. Picking it reports a restore
     * error and leaves the rules empty.
     */
    @Test
    public void backupAsksForStorageFirstAndOnlyBackupFilesAreOfferedAndADamagedOneIsRefused() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addRule("hello", "Hi there");
        openSettings();
        tap(R.id.btnBackup);
        assertFalse(folder.exists() && folder.list().length > 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, folder.list().length);

        database.clearAllTables();
        Files.write(new File(folder, "notes.txt").toPath(), "x".getBytes());
        Files.write(new File(folder, "aaa.autoreply").toPath(), "not a backup".getBytes());
        tap(R.id.btnRestore);
        RecyclerView list = settings.backupListDialog.findViewById(R.id.rvFiles);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Row order is not assumed: the damaged file's position is found from row 0's text, giving
        // 0 if it matches and 1 otherwise.
        int damaged = "aaa.autoreply".contentEquals(((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText()) ? 0 : 1;
        tapRow(list, damaged);
        assertEquals(activity.getString(R.string.error_data_restore), snackbar());
        assertEquals(0, rules().size());
    }

    /**
     * Nulling the shared database instance makes reading the rules fail during backup. The finally
     * block puts it back even if the tap throws, so the later DAO use and other tests still have a
     * database.
     */
    @Test
    public void aBackupThatCannotReadTheRulesSaysSoAndWritesNoFile() {
        openSettings();
        AutoReplyDatabase.instance = null;
        try {
            tap(R.id.btnBackup);
        } finally {
            AutoReplyDatabase.instance = database;
        }
        assertEquals(activity.getString(R.string.opps_somthing_went_wrong), snackbar());
        assertFalse(folder.exists() && folder.list().length > 0);
    }

    /**
     * A VIEW intent carrying the backup file's URI, started in a fresh MainActivity, imports the
     * file. The rules list on top then shows the single restored rule.
     */
    @Test
    public void aBackupFileOpenedWithTheAppIsImportedIntoTheRulesList() {
        addRule("hello", "Hi there");
        openSettings();
        tap(R.id.btnBackup);
        database.clearAllTables();

        MainActivity opened = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(folder.listFiles()[0]))).setup().get();
        FirstOptionFragment list = (FirstOptionFragment) MainScreen.top(opened);
        assertEquals(1, ((RecyclerView) list.requireView().findViewById(R.id.rvRules)).getAdapter().getItemCount());
        assertEquals("Hi there", rules().get(0).replyMessages.get(0));
    }

    /**
     * Picking colour row 3 stores theme 3 and starts MainActivity again. Building an activity from
     * that restart intent resolves colorPrimary to entry 3 of colorsArray. Language has no stored
     * value at first; choosing the first list item stores 0 and again restarts MainActivity.
     */
    @Test
    public void aChosenColourRestartsTheAppInThatThemeAndTheChosenLanguageIsStored() {
        openSettings();
        tap(R.id.rlTheme);
        tapRow(settings.themeDialog.findViewById(R.id.rvColors), 3);
        assertEquals(3, AppPreferences.holder.getInstance().getActiveTheme());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity themed = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        TypedValue primary = new TypedValue();
        themed.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(app.getResources().getIntArray(R.array.colorsArray)[3], primary.data);

        assertNull(AppPreferences.holder.getInstance().getPreference("appLanguage", null));
        MainScreen.openDrawerEntry(themed, R.string.menu_language);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(0, (int) AppPreferences.holder.getInstance().getPreference("appLanguage", -1));
        assertEquals(MainActivity.class.getName(), shadowOf(themed).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * True when any posted notification's title equals the sender's name; used to tell whether a
     * reply produced a notification.
     */
    private boolean noticed(String sender) {
        NotificationManager manager = (NotificationManager) app.getSystemService(NotificationManager.class);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (sender.contentEquals(notification.extras.getCharSequence(Notification.EXTRA_TITLE))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The box starts checked. Unchecking it stores false under isShowReplyNotification, and a
     * matching message still yields one entry from post but posts no notification for Ann.
     * Checking it again restores the notification for Bob.
     */
    @Test
    public void theReplyNotificationBoxIsStoredAndTheEngineObeysIt() {
        addRule("price", "It is 5 euro");
        Messenger messenger = new Messenger();
        openSettings();
        CheckBox box = settings.requireView().findViewById(R.id.cbShowReplyNotification);
        assertTrue(box.isChecked());
        box.performClick();
        assertEquals(false, AppPreferences.holder.getInstance().getPreference("isShowReplyNotification", true));
        assertEquals(1, messenger.post("Ann", "price?").size());
        assertFalse(noticed("Ann"));

        box.performClick();
        assertEquals(1, messenger.post("Bob", "price?").size());
        assertTrue(noticed("Bob"));
        // The messenger's controller is destroyed at the end of the test.
        messenger.controller.destroy();
    }

    /**
     * One logged message and its reply make the statistics tab read 1 and 1. The negative button
     * leaves the log untouched. The positive button empties the received and reply logs but keeps
     * the rule. Going back shows the statistics screen, and the labels captured before settings
     * opened now read 0, so the screen updates its existing views.
     */
    @Test
    public void clearCacheAsksFirstAndYesEmptiesTheLogsAndStatistics() {
        addRule("price", "It is 5 euro");
        Messenger messenger = new Messenger();
        messenger.post("Ann", "price?");
        messenger.controller.destroy();
        // Tab 3 is the statistics screen, and the label references kept here are checked again
        // after going back.
        ThirdOptionFragment statistics = (ThirdOptionFragment) MainScreen.openTab(activity, 3);
        TextView received = statistics.requireView().findViewById(R.id.tvTotalMessag);
        TextView replied = statistics.requireView().findViewById(R.id.tvTotalReply);
        assertEquals("1", received.getText().toString());
        assertEquals("1", replied.getText().toString());

        openSettings();
        tap(R.id.btnClearCatch);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ReceiveMessageDaoImpl) database.receiveMessageDao()).countAllMessages());
        tap(R.id.btnClearCatch);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ReceiveMessageDaoImpl) database.receiveMessageDao()).countAllMessages());
        assertEquals(0, ((ReplyMessageDaoImpl) database.replyMessageDao()).countAllReplies());
        assertEquals(1, rules().size());

        // Back from settings must land on the statistics fragment, not on a new screen.
        activity.onBackPressed();
        assertTrue(MainScreen.top(activity) instanceof ThirdOptionFragment);
        assertEquals("0", received.getText().toString());
        assertEquals("0", replied.getText().toString());
    }

    /**
     * The Drive button shows a question dialog whose negative button is labelled backup and whose
     * positive button is labelled restore.
     */
    @Test
    public void theDriveButtonAsksBackupOrRestore() {
        openSettings();
        tap(R.id.btnDriveBackupRestore);
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        assertEquals(activity.getString(R.string.alert_backup),
                ((AlertDialog) question).getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(activity.getString(R.string.alert_restore),
                ((AlertDialog) question).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
