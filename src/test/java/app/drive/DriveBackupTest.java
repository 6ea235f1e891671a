/*
 * Tests the settings screen's Drive backup and restore against a local Drive server that keeps its
 * files in a temporary folder. setUp points the app's Drive root preference at that server, starts
 * the main activity and opens settings. drive() runs the whole flow: it taps the button, answers
 * the backup or restore question, signs in or cancels in the sign-in activity, hands the result
 * back, and then polls until the background work has posted a new snackbar. driveContents reads
 * the stored file bodies straight from the folder, skipping the .json files kept beside them.
 * tearDown stops the server after each test.
 */
package app.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import alina.allanas.autoreply.R;

import app.autoreply.fragments.FirstOptionFragment;
import app.autoreply.fragments.SettingsFragment;
import app.main.models.MessageRule;
import app.main.models.TagModel;
import app.message.store.ReplyRuleDaoImpl;
import app.message.store.TagDaoImpl;
import app.prefs.AppPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.google.api.services.drive.local.LocalDriveServer;
import com.prilavex.autoreply.FreshApp;
import com.prilavex.autoreply.MainScreen;
import com.prilavex.autoreply.activity.MainActivity;
import com.prilavex.autoreply.databse.AutoReplyDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Settings' Drive button: backup to and restore from the Drive replacement after Google sign-in. */
@RunWith(RobolectricTestRunner.class)
public class DriveBackupTest {
    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so no backup carries
     * over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AutoReplyDatabase database;
    private LocalDriveServer drive;
    private File driveFolder;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        database = FreshApp.database();
        driveFolder = tmp.newFolder("drive");
        drive = LocalDriveServer.start(driveFolder);
        // Saved before the activity starts, so the app's Drive calls go to the local server.
        AppPreferences.holder.getInstance().savePreference("driveRootUrl", drive.rootUrl());
        activity = MainScreen.start();
        MainScreen.waitASecond();
        activity.findViewById(R.id.ibtnSetting).performClick();
        assertTrue(MainScreen.top(activity) instanceof SettingsFragment);
    }

    @After
    public void tearDown() {
        drive.stop();
    }

    @Test
    public void backupStoresRulesAndTagsAndASecondBackupUpdatesTheFile() throws Exception {
        addRule("hello", "Hi there");
        addTag("#Shop", "Open 9-5");
        // In these tests the negative button starts a backup and the positive button a restore.
        assertEquals(activity.getString(R.string.backup_successfully), drive(DialogInterface.BUTTON_NEGATIVE, true));
        List<String> stored = driveContents();
        // After the second backup there is still one file, holding both rules, so the existing
        // backup was updated rather than a second one added.
        assertEquals(1, stored.size());
        assertTrue(stored.get(0), stored.get(0).contains("Hi there") && stored.get(0).contains("#Shop"));

        addRule("price", "Ten dollars");
        assertEquals(activity.getString(R.string.backup_successfully), drive(DialogInterface.BUTTON_NEGATIVE, true));
        stored = driveContents();
        assertEquals(1, stored.size());
        assertTrue(stored.get(0), stored.get(0).contains("Hi there") && stored.get(0).contains("Ten dollars"));
    }

    @Test
    public void restoreBringsRulesAndTagsBackIntoTheDatabaseAndTheRulesList() throws Exception {
        addRule("hello", "Hi there");
        addTag("#Shop", "Open 9-5");
        drive(DialogInterface.BUTTON_NEGATIVE, true);
        // Emptying every table means only the restore can bring the rule and tag back.
        database.clearAllTables();

        assertEquals(activity.getString(R.string.msg_data_restored), drive(DialogInterface.BUTTON_POSITIVE, true));
        List<MessageRule> rules = ((ReplyRuleDaoImpl) database.replyRuleDao()).getAll();
        assertEquals(1, rules.size());
        assertEquals("Hi there", rules.get(0).replyMessages.get(0));
        assertEquals("Open 9-5", ((TagDaoImpl) database.tagDao()).getAllTags().get(0).message);

        // Going back to the rules list shows that the restored rule reaches the list's adapter
        // too.
        activity.onBackPressed();
        FirstOptionFragment list = (FirstOptionFragment) MainScreen.top(activity);
        RecyclerView rows = list.requireView().findViewById(R.id.rvRules);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void restoreWithoutBackupAndCancelledSignInTellTheUser() throws Exception {
        // With an empty Drive, restore reports nobackup_found. A cancelled sign-in reports
        // error_login_fail and stores nothing.
        assertEquals(activity.getString(R.string.nobackup_found), drive(DialogInterface.BUTTON_POSITIVE, true));
        assertEquals(activity.getString(R.string.error_login_fail), drive(DialogInterface.BUTTON_NEGATIVE, false));
        assertEquals(0, driveContents().size());
    }

    @Test
    public void aDamagedBackupOrAnUnreachableDriveClosesTheProgressAndTellsTheUser() throws Exception {
        // A metadata entry names a backup file whose content is not a backup. The restore fails
        // with error_data_restore and inserts no rules.
        Files.write(new File(driveFolder, "file00001.json").toPath(), "{\"id\":\"file00001\",\"name\":\"waautoreply\"}".getBytes());
        Files.write(new File(driveFolder, "file00001").toPath(), "not a backup".getBytes());
        assertEquals(activity.getString(R.string.error_data_restore), drive(DialogInterface.BUTTON_POSITIVE, true));
        assertEquals(0, ((ReplyRuleDaoImpl) database.replyRuleDao()).getAll().size());

        // Nothing listens on port 1 of the loopback address, so every call fails: backup says
        // backup_fail, and restore says nobackup_found.
        AppPreferences.holder.getInstance().savePreference("driveRootUrl", "http://127.0.0.1:1/");
        assertEquals(activity.getString(R.string.backup_fail), drive(DialogInterface.BUTTON_NEGATIVE, true));
        assertEquals(activity.getString(R.string.nobackup_found), drive(DialogInterface.BUTTON_POSITIVE, true));
    }

    @Test
    public void aBackupThatCannotReadTheRulesFailsAndKeepsTheEarlierBackup() throws Exception {
        // With no database instance the rules cannot be read, so the backup fails. After a good
        // backup, a failing one leaves the stored file as it was.
        assertEquals(activity.getString(R.string.backup_fail), backupWithoutDatabase());
        addRule("hello", "Hi there");
        assertEquals(activity.getString(R.string.backup_successfully), drive(DialogInterface.BUTTON_NEGATIVE, true));
        assertEquals(activity.getString(R.string.backup_fail), backupWithoutDatabase());
        assertTrue(driveContents().get(0).contains("Hi there"));
    }

    private String backupWithoutDatabase() throws Exception {
        AutoReplyDatabase.instance = null;
        try {
            return drive(DialogInterface.BUTTON_NEGATIVE, true);
        } finally {
            AutoReplyDatabase.instance = database;
        }
    }

    /** Taps the Drive button, answers the question, signs in (or cancels); the snackbar's text. */
    private String drive(int answer, boolean chooseAccount) throws Exception {
        MainScreen.waitASecond();
        MainScreen.top(activity).requireView().findViewById(R.id.btnDriveBackupRestore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The sign-in request was started for a result. The chooser activity is built from it, and
        // its result is later delivered back to the main activity.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        GoogleSignInActivity chooser = Robolectric.buildActivity(GoogleSignInActivity.class, signIn.intent).setup().get();
        tap((ViewGroup) chooser.findViewById(android.R.id.content),
                chooseAccount ? GoogleSignInActivity.ACCOUNT_EMAIL : chooser.getString(android.R.string.cancel));
        // Remembers the current newest snackbar so that the wait below holds out for a different
        // one.
        TextView before = newestSnackbar();
        shadowOf(activity).receiveResult(signIn.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The Drive calls run on the DriveService's thread; the progress dialog closes with the result.
        for (int i = 0; i < 2000 && (newestSnackbar() == before || newestSnackbar() == null || progressShowing()); i++) {
            Thread.sleep(10);
        }
        assertFalse(progressShowing());
        return newestSnackbar().getText().toString();
    }

    private boolean progressShowing() {
        return activity.progressDialog != null && activity.progressDialog.isShowing();
    }

    private TextView newestSnackbar() {
        List<TextView> shown = MainScreen.snackbars(activity);
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /**
     * Searches depth first and clicks every Button whose text equals the label, not only the first
     * one.
     */
    private static void tap(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                child.performClick();
            } else if (child instanceof ViewGroup) {
                tap((ViewGroup) child, label);
            }
        }
    }

    private List<String> driveContents() throws Exception {
        List<String> contents = new java.util.ArrayList<>();
        for (File file : driveFolder.listFiles()) {
            // The .json files hold each stored file's metadata; only the content files are
            // returned.
            if (!file.getName().endsWith(".json")) {
                contents.add(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        }
        return contents;
    }

    private void addRule(String pattern, String reply) {
        MessageRule rule = new MessageRule();
        // Each rule gets one message pattern and one reply.
        rule.receivedMessagePatterns.add(pattern);
        rule.replyMessages.add(reply);
        ((ReplyRuleDaoImpl) database.replyRuleDao()).insert(rule);
    }

    private void addTag(String title, String message) {
        TagModel tag = new TagModel();
        tag.title = title;
        tag.message = message;
        ((TagDaoImpl) database.tagDao()).insertTag(tag);
    }
}
