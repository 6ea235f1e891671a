/*
 * Drives the tags tab and the rule editor's chip list through the real main activity, and checks
 * the stored tags through the database's tag DAO alongside what the screens show. Helpers find
 * views in the top fragment, fill and save the tag sheet dialog, and let 50 ms of main looper time
 * pass after each action, so posted UI work has run before rows are read. activity is assigned at
 * the start of each test and has to be set before find is used.
 */
package app.autoreply.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import alina.allanas.autoreply.R;

import app.main.models.TagModel;
import app.message.store.TagDaoImpl;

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

import java.time.Duration;
import java.util.List;

/** The tags screen (TagsFragment, bottom bar entry 1) and the editor's tag chips. */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        FreshApp.database();
    }

    @Test
    public void addEditSwitchAndDeleteATag() throws Exception {
        activity = MainScreen.start();
        assertTrue(MainScreen.openTab(activity, 1) instanceof TagsFragment);
        assertEquals(View.VISIBLE, find(R.id.llNoData).getVisibility());

        Dialog sheet = openSheet();
        assertEquals(activity.getString(R.string.create_new_tag), text(sheet, R.id.tvAddTagTitle));
        // The space in "summer sale" becomes an underscore and a "#" is added, so the stored title
        // is "#summer_sale".
        save(sheet, "summer sale", "20% off");
        assertFalse(sheet.isShowing());
        TagModel stored = tags().getAllTags().get(0);
        assertEquals("#summer_sale", stored.title);
        RecyclerView list = (RecyclerView) find(R.id.rvTags);
        assertEquals("#summer_sale", text(row(list, 0), R.id.tvTagTitle));
        assertEquals("20% off", text(row(list, 0), R.id.tvMessage));
        assertEquals(View.GONE, find(R.id.llNoData).getVisibility());

        // Swiping right opens the same sheet in edit mode, filled in with the stored title.
        MainScreen.swipe(list, 0, ItemTouchHelper.RIGHT);
        sheet = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.edit_tag), text(sheet, R.id.tvAddTagTitle));
        assertEquals("#summer_sale", text(sheet, R.id.edtTagName));
        // A name that already starts with "#" gets no second one, so this gives "#promo_code". The
        // id stays the same, so the existing tag was updated rather than a new one added.
        save(sheet, "#promo code", "30% off");
        List<TagModel> all = tags().getAllTags();
        assertEquals(1, all.size());
        assertEquals(stored.id, all.get(0).id);
        assertEquals("#promo_code", all.get(0).title);
        assertEquals("30% off", text(row(list, 0), R.id.tvMessage));

        // Clicking a row turns its tag off and says so in a toast.
        row(list, 0).performClick();
        assertFalse(tags().getAllTags().get(0).active);
        assertEquals(activity.getString(R.string.tag_deactivated), ShadowToast.getTextOfLatestToast());

        // Swiping left deletes the tag and brings back the empty view. The newest snackbar offers
        // undo through its action button.
        MainScreen.swipe(list, 0, ItemTouchHelper.LEFT);
        assertTrue(tags().getAllTags().isEmpty());
        assertEquals(View.VISIBLE, find(R.id.llNoData).getVisibility());
        List<TextView> bars = MainScreen.snackbars(activity);
        TextView bar = bars.get(bars.size() - 1);
        assertEquals(activity.getString(R.string.tag_removed), bar.getText().toString());
        ((View) bar.getParent()).findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // Undo puts back the same id, still inactive, with the edited title.
        all = tags().getAllTags();
        assertEquals(stored.id, all.get(0).id);
        assertFalse(all.get(0).active);
        assertEquals("#promo_code", text(row(list, 0), R.id.tvTagTitle));
    }

    @Test
    public void aTagWithoutNameOrMessageIsNotStored() {
        activity = MainScreen.start();
        MainScreen.openTab(activity, 1);
        Dialog sheet = openSheet();
        // A name made only of spaces counts as missing. An error dialog shows please_provide_tag
        // and the sheet stays open.
        save(sheet, "  ", "text");
        assertEquals(activity.getString(R.string.please_provide_tag), text(ShadowDialog.getLatestDialog(), R.id.tvMessage));
        save(sheet, "name", "");
        assertEquals(activity.getString(R.string.please_provide_message), text(ShadowDialog.getLatestDialog(), R.id.tvMessage));
        assertTrue(sheet.isShowing());
        // Cancelling closes the sheet without storing anything.
        sheet.findViewById(R.id.btnCancel).performClick();
        assertFalse(sheet.isShowing());
        assertTrue(tags().getAllTags().isEmpty());
    }

    @Test
    public void ruleEditorChipsListTheActiveTagsAndInsertThemInTheReply() {
        // One active tag and one inactive tag; only the active one becomes a chip.
        tags().insertTag(tag("#greet", true));
        tags().insertTag(tag("#old", false));
        activity = MainScreen.start();
        MainScreen.waitASecond();
        ((ViewGroup) activity.findViewById(R.id.navigationView)).getChildAt(2).performClick();
        assertTrue(MainScreen.top(activity) instanceof AddRuleFragment);
        RecyclerView chips = (RecyclerView) find(R.id.rvTags);
        // The one active tag comes first, followed by 16 further chips, the first of which is
        // "#App_URL".
        assertEquals(1 + 16, chips.getAdapter().getItemCount());
        assertEquals("#greet", text(row(chips, 0), R.id.chipTag));
        assertEquals("#App_URL", text(row(chips, 1), R.id.chipTag));

        RecyclerView replies = (RecyclerView) find(R.id.rvReply);
        ((EditText) row(replies, 0).findViewById(R.id.edtReplyMessage)).setText("Hi");
        // Tapping a chip appends its title after a space, so "Hi" becomes "Hi #greet".
        row(chips, 0).findViewById(R.id.chipTag).performClick();
        assertEquals("Hi #greet", text(row(replies, 0), R.id.edtReplyMessage));
    }

    private static TagDaoImpl tags() {
        return (TagDaoImpl) AutoReplyDatabase.instance.tagDao();
    }

    private static TagModel tag(String title, boolean active) {
        TagModel tag = new TagModel();
        tag.title = title;
        // The message is derived from the title, for example "#greet text".
        tag.message = title + " text";
        tag.active = active;
        return tag;
    }

    private Dialog openSheet() {
        find(R.id.addTag).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    private static void save(Dialog sheet, String name, String message) {
        ((EditText) sheet.findViewById(R.id.edtTagName)).setText(name);
        ((EditText) sheet.findViewById(R.id.edtMessage)).setText(message);
        sheet.findViewById(R.id.btnSave).performClick();
        settle();
    }

    private View find(int id) {
        // Looks in the view of whichever fragment is currently on top, so it follows tab and
        // screen changes.
        return MainScreen.top(activity).requireView().findViewById(id);
    }

    private static View row(RecyclerView list, int position) {
        // Settling first lets pending adapter updates bind the row. An unbound position throws a
        // NullPointerException.
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Dialog dialog, int id) {
        // Dialog contents are searched from the window's decor view.
        return text(dialog.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void settle() {
        // idleFor moves the paused looper's clock forward 50 ms and runs the tasks due in that
        // time, including slightly delayed ones that idle alone would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
