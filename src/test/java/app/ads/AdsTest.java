/*
 * Robolectric tests that start the main activity over the database from FreshApp.database() and
 * check that screens holding ad containers still work when no ad loads. One test grants storage
 * access, opens settings from its toolbar button, finds the ad container empty and hidden with no
 * interstitial ready, then taps backup and finds one backup file. The other seeds ten received
 * messages before start, opens the status screen from the drawer, and checks the conversation
 * list, whose last row is an empty ad row.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import alina.allanas.autoreply.R;

import app.autoreply.adapter.ConversationAdapter;
import app.autoreply.fragments.SettingsFragment;
import app.autoreply.fragments.StatusFragment;
import app.main.models.ReceivedMessage;

import com.prilavex.autoreply.AppAutoReply;
import com.prilavex.autoreply.FreshApp;
import com.prilavex.autoreply.MainScreen;
import com.prilavex.autoreply.activity.MainActivity;
import com.prilavex.autoreply.databse.AutoReplyDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** Every ad network answers "no fill": the ad places stay empty and the screens work on. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Set fresh before each test; the status test inserts its messages through it before the
     * activity starts, so the first load reads them.
     */
    private AutoReplyDatabase database;

    @Before
    public void setUp() {
        database = FreshApp.database();
    }

    @Test
    public void settingsShowsNoAdAndBacksUpWithNoInterstitialLoaded() {
        // Backup writes under external storage (read back below), so the permission is granted
        // before the activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = MainScreen.start();
        MainScreen.waitASecond();
        activity.findViewById(R.id.ibtnSetting).performClick();
        Fragment settings = MainScreen.top(activity);
        assertTrue(settings instanceof SettingsFragment);
        ViewGroup adPlace = settings.requireView().findViewById(R.id.adContainer);
        assertEquals(0, adPlace.getChildCount());
        assertEquals(View.GONE, adPlace.getVisibility());

        AdsManager ads = AppAutoReply.instance.adProvider;
        // The settings fragment is the ad provider's current listener and no interstitial is
        // ready, so the backup tap runs with no interstitial shown first.
        assertSame(settings, ads.getListener());
        assertFalse(ads.isAdReady());
        settings.requireView().findViewById(R.id.btnBackup).performClick();

        // list() names the files in the AutoReply folder; it returns null if the folder was never
        // made, so the length check also fails then.
        String[] backups = new File(Environment.getExternalStorageDirectory(), "AutoReply").list();
        assertEquals(1, backups.length);
        assertTrue(backups[0].endsWith(".autoreply"));
    }

    @Test
    public void statusAndStatisticsShowNoAdAndWork() {
        // Ten conversations, Contact 0 to Contact 9, with times 1 to 10.
        for (int i = 0; i < 10; i++) {
            ReceivedMessage message = new ReceivedMessage();
            message.packageName = "com.whatsapp";
            message.converName = "Contact " + i;
            message.groupName = "";
            message.messageText = "hi";
            message.time = i + 1;
            database.receiveMessageDao().insert(message);
        }
        MainActivity activity = MainScreen.start();

        Fragment status = MainScreen.openDrawerEntry(activity, R.string.menu_status);
        assertTrue(status instanceof StatusFragment);
        // Running the main looper's posted work lets both banner loads fail and log before the
        // counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) status.requireView().findViewById(R.id.adContainer)).getChildCount());
        // AdMob's banner had no fill, then Audience Network's: each failure is logged.
        assertEquals(2, ShadowLog.getLogsForTag("Banner werror").size());
        assertEquals(2, ((ViewPager) status.requireView().findViewById(R.id.viewPager)).getAdapter().getCount());

        // Tab 3 holds the per-conversation list: 11 items, the ten conversations plus a null entry
        // in rows at position 10 for the ad slot.
        RecyclerView list = MainScreen.openTab(activity, 3).requireView().findViewById(R.id.rvIndividualMessages);
        assertEquals(11, list.getAdapter().getItemCount());
        assertNull(((ConversationAdapter) list.getAdapter()).rows.get(10));
        // Tall enough for the ten rows and the ad row after them (which takes no height when empty).
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the list is given
        // a fixed size first; otherwise position 10 would be null.
        list.layout(0, 0, 1000, 2000);
        assertEquals("Contact 0", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        ViewGroup adRow = (ViewGroup) list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.adContainer);
        assertEquals(0, adRow.getChildCount());
        assertEquals(View.GONE, adRow.getVisibility());
    }
}
