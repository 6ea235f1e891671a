/*
 * Exercises the status saver screen end to end under Robolectric. Each test writes small files
 * into a status folder and two saved folders on the emulated external storage, opens the status
 * drawer entry, and walks the nested view pagers down to the four grid fragments. Helpers lay out
 * each grid's RecyclerView so its rows get bound, then read back which file each row loads from
 * the image loader's request tag, and drive long presses, taps, dialogs and refresh listeners.
 * Viewer activities are built from the intent a row tap records, after a parcel round trip, and
 * their buttons' outgoing intents are checked. setUp has to run before every test because it
 * redirects storage and clears the file provider's cached roots.
 */
package app.autoreply.fragments;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import alina.allanas.autoreply.R;

import app.autoreply.adapter.PagerTabsAdapter;
import app.prefs.AppPreferences;

import com.prilavex.autoreply.FreshApp;
import com.prilavex.autoreply.MainScreen;
import com.prilavex.autoreply.activity.ImageViewerActivity;
import com.prilavex.autoreply.activity.MainActivity;
import com.prilavex.autoreply.activity.VideoViewerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The status saver, from the drawer entry: tabs status (videos, images) and saved (videos, images). */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * Written as the content of every file put creates, including the .mp4 and .txt ones; the
     * tests only compare names, types and folders, never the bytes.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0);
    /**
     * The folder the status grids list. savedImages and savedVideos receive the copies a save
     * makes, and the saved tabs list them.
     */
    private File statuses;
    private File savedImages;
    private File savedVideos;
    /**
     * Assigned by openStatus. view, repost and the last test read the activity starts recorded on
     * it, so openStatus must run first.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        FreshApp.database();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device (Robolectric keeps them apart), Pictures lies in the external storage.
        File external = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStoragePublicDirectory(external.toPath());
        statuses = new File(external, "WhatsApp/Media/.Statuses");
        savedImages = new File(external, "Pictures/AutoReply/StatusImages");
        savedVideos = new File(external, "Pictures/AutoReply/StatusVideos");
        // FileProvider keeps the roots it read in an earlier test's storage folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Puts a file (a 1x1 PNG) into the folder, modified at the given minute. */
    private static void put(File folder, String name, int minute) throws IOException {
        // mkdirs creates the whole path the first time and just returns false when the folder
        // already exists, so several puts into one folder are fine.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        // The base time is fixed and each minute adds 60000 ms, so the minute argument alone sets
        // the order. For example, minute 3 is 120000 ms newer than minute 1, and because the grids
        // list newest first, new.JPG (3) comes before old.png (1).
        file.setLastModified(1_600_000_000_000L + minute * 60_000L);
    }

    private static void idle() {
        // Runs every task already queued on the paused main looper, including posted fragment
        // transactions and adapter updates, so views exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the main activity and opens the status drawer entry. As a side effect it stores the
     * activity in main.
     */
    private Fragment openStatus() {
        main = MainScreen.start();
        Fragment status = MainScreen.openDrawerEntry(main, R.string.menu_status);
        assertTrue(status instanceof StatusFragment);
        return status;
    }

    /** Tab, then page: [0 status, 1 saved][0 videos, 1 images]. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T grid(Fragment status, int tab, int page) {
        // Both steps use the same lookup. First the outer pager's adapter item is taken for the
        // tab, then that fragment's own pager item for the page; for example, (1, 1) yields the
        // saved images grid.
        Fragment host = status;
        for (int i : new int[]{tab, page}) {
            // Idling before each step lets the host fragment create its view and pager before
            // findViewById runs.
            idle();
            host = ((PagerTabsAdapter) ((ViewPager) host.requireView().findViewById(R.id.viewPager)).getAdapter()).getItem(i);
        }
        return (T) host;
    }

    /**
     * Without an explicit measure and layout the RecyclerView binds no rows and
     * findViewHolderForAdapterPosition returns null. A 20000 px height leaves room for every row
     * these tests create.
     */
    private static RecyclerView laidOut(Fragment grid) {
        RecyclerView list = grid.requireView().findViewById(R.id.imagesRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static View row(Fragment grid, int position) {
        // rlMain is the part of a row that callers click or long press. A position that was not
        // bound makes this throw a NullPointerException.
        return laidOut(grid).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rlMain);
    }

    /** The files the rows show (what each row's picture is loaded from), "ad" for an ad row. */
    private static String shown(Fragment grid) {
        RecyclerView list = laidOut(grid);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView picture = list.getChildAt(i).findViewById(R.id.ivStatus);
            // A row without an ivStatus view, or with no request tag on it, is written as "ad".
            // Otherwise the request's model field holds the file path string, and only its name is
            // kept; three rows with a middle ad give "b.png ad a.png".
            Object request = picture == null ? null : picture.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            text.append(request == null ? "ad " : new File((String) ReflectionHelpers.getField(request, "model")).getName() + " ");
        }
        return text.toString().trim();
    }

    private static boolean empty(Fragment grid) {
        // Both conditions must hold: the no-data view is visible and the list is gone.
        return grid.requireView().findViewById(R.id.llNoData).getVisibility() == View.VISIBLE
                && grid.requireView().findViewById(R.id.imagesRecyclerView).getVisibility() == View.GONE;
    }

    private static void pullToRefresh(Fragment grid) {
        // Calls the SwipeRefreshLayout's listener from its private mListener field, which is what
        // a pull gesture would trigger.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(grid.requireView().findViewById(R.id.sRefresh), "mListener").onRefresh();
    }

    private static void tap(Fragment grid, int id) {
        // Idles after the click so the work the click posts, such as list updates and dialogs, has
        // run before the test checks anything.
        grid.requireView().findViewById(id).performClick();
        idle();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static String toast() {
        // Returns null when no toast has appeared since the last reset, so a test can assert that
        // nothing was said.
        return ShadowToast.getLatestToast() == null ? null : ShadowToast.getTextOfLatestToast();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The intent as another app gets it: handed over (parcelled) as the system does. */
    private static Intent parcelled(Intent intent) {
        // Writing the intent to a Parcel and reading it back makes its extras arrive as another
        // process would receive them. The data position has to be reset to 0 before reading.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /** Taps the row; the viewer it starts, its intent handed over. */
    private <T extends Activity> T view(Class<T> viewer, Fragment grid, int position) {
        // The click only records the start request on main's shadow. The viewer is then built from
        // that recorded intent and driven to the resumed state.
        row(grid, position).performClick();
        // Not drawn: Robolectric's legacy graphics (native graphics has no Linux Arm build) cannot
        // decode a file into the image page.
        return Robolectric.buildActivity(viewer, parcelled(shadowOf(main).getNextStartedActivity())).create().start().resume().get();
    }

    /** Selects the tab's first row and taps set status: the type and the file the messenger gets. */
    private String repost(Fragment tab) {
        // The long press selects row 0 and shows the bottom options, which holds the set status
        // button.
        row(tab, 0).performLongClick();
        tap(tab, R.id.llSetStatus);
        Intent intent = parcelled(shadowOf(main).getNextStartedActivity());
        // Joining action and package lets one assertion check both: a multiple send addressed to
        // the messenger package.
        assertEquals(Intent.ACTION_SEND_MULTIPLE + " com.whatsapp", intent.getAction() + " " + intent.getPackage());
        Uri stream = intent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        return intent.getType() + " " + new File(stream.getPath()).getParentFile().getName() + "/" + stream.getLastPathSegment();
    }

    /** Taps the viewer's button; the file the intent it starts (or the chooser's) sends, as .../folder/name. */
    private static String send(Activity viewer, int button, String type, String target) {
        viewer.findViewById(button).performClick();
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        // Share wraps its send intent in a chooser, so the inner intent is unwrapped before type,
        // package and stream are checked. Set status starts its intent directly.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(type, intent.getType());
        assertEquals(target, intent.getPackage());
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream's authority has to equal the app's package name, so the file goes out as a
        // content Uri under the app's own authority rather than as a raw path.
        assertEquals(viewer.getPackageName(), stream.getAuthority());
        return new File(stream.getPath()).getParentFile().getName() + "/" + stream.getLastPathSegment();
    }

    private static String playing(VideoViewerActivity viewer) {
        // Returns just the file name of the URI the shadowed VideoView was given.
        return new File(shadowOf((VideoView) viewer.findViewById(R.id.videoView)).getVideoURIString()).getName();
    }

    /** Taps the player's media controller "next" or "prev" button. */
    private static void step(VideoViewerActivity viewer, String button) {
        // Reads VideoView's private mMediaController, then that controller's button field named
        // from the argument; "Next" gives mNextButton.
        Object controller = ReflectionHelpers.getField(viewer.findViewById(R.id.videoView), "mMediaController");
        ReflectionHelpers.<View>getField(controller, "m" + button + "Button").performClick();
    }

    @Test
    public void statusTabListsNewestFirstRefreshesAndShowsTheEmptyView() throws IOException {
        // There are two images, two videos and a text file. The text file appears in neither grid,
        // and the upper-case .JPG still counts as an image.
        put(statuses, "old.png", 1);
        put(statuses, "new.JPG", 3);
        put(statuses, "clip1.mp4", 2);
        put(statuses, "clip2.mp4", 4);
        put(statuses, "note.txt", 5);
        Fragment status = openStatus();
        StatusVideosFragment videos = grid(status, 0, 0);
        StatusImagesFragment images = grid(status, 0, 1);
        assertEquals("new.JPG old.png", shown(images));
        assertEquals("clip2.mp4 clip1.mp4", shown(videos));

        // A file added after the first listing shows up only once a refresh reloads the folder.
        put(statuses, "newest.png", 6);
        pullToRefresh(images);
        assertEquals("newest.png new.JPG old.png", shown(images));

        // Once every file is gone, both grids have to switch to their empty view after a refresh.
        for (File file : statuses.listFiles()) {
            file.delete();
        }
        pullToRefresh(images);
        pullToRefresh(videos);
        assertTrue(empty(images) && empty(videos));
    }

    /** A row bound again to another video before its first duration is read shows the second one's. */
    @Test
    public void aRecycledRowShowsTheDurationOfTheVideoItNowHolds() throws IOException {
        put(statuses, "short.mp4", 1);
        put(statuses, "long.mp4", 2);
        ShadowMediaMetadataRetriever.addMetadata(new File(statuses, "short.mp4").getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(new File(statuses, "long.mp4").getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        // AsyncTasks are collected into reads instead of running, so the test decides when each
        // duration read finishes.
        List<Runnable> reads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(reads::add);
        StatusVideosFragment videos = grid(openStatus(), 0, 0);
        // Listed newest first, row 0 holds long.mp4 (65000 ms) and position 1 holds short.mp4
        // (5000 ms).
        RecyclerView.ViewHolder first = laidOut(videos).findViewHolderForAdapterPosition(0);
        // Binding the same holder again to position 1 queues a second read for that row, now for
        // short.mp4.
        videos.statusAdapter.bindViewHolder(first, 1);
        // Running the reads in reverse makes the stale read for long.mp4 finish last. The row must
        // still show 00:05 (5000 ms) and not 01:05 (65000 ms).
        for (int i = reads.size() - 1; i >= 0; i--) {
            reads.get(i).run();
        }
        idle();
        assertEquals("00:05", ((TextView) first.itemView.findViewById(R.id.tvVideoDuration)).getText().toString());
    }

    @Test
    public void longPressSelectsSaveCopiesToTheSavedTabDeleteAsksFirstRepostGoesToTheMessenger() throws IOException {
        put(statuses, "a.png", 1);
        put(statuses, "b.png", 2);
        put(statuses, "c.mp4", 3);
        Fragment status = openStatus();
        StatusVideosFragment videos = grid(status, 0, 0);
        StatusImagesFragment images = grid(status, 0, 1);
        SaveVideosFragment savedVideosTab = grid(status, 1, 0);
        SaveImagesFragment savedImagesTab = grid(status, 1, 1);
        assertTrue(empty(savedImagesTab));

        // Row 0 is b.png, the newer of the two images.
        row(images, 0).performLongClick();
        assertEquals(View.VISIBLE, images.requireView().findViewById(R.id.bottomOptions).getVisibility());
        tap(images, R.id.llSaveImage);
        assertEquals(string(R.string.file_saved_success), toast());
        assertTrue(new File(savedImages, "b.png").exists());
        assertEquals("b.png", shown(savedImagesTab));
        row(videos, 0).performLongClick();
        tap(videos, R.id.llSaveImage);
        assertEquals("c.mp4", shown(savedVideosTab));
        assertTrue(ShadowMediaScannerConnection.getSavedMimeTypes().contains("video/*"));

        // A repost from the saved tabs sends the copies in the saved folders, not the status
        // originals.
        assertEquals("video/* StatusVideos/c.mp4", repost(savedVideosTab));
        assertEquals("image/* StatusImages/b.png", repost(savedImagesTab));

        row(savedImagesTab, 0).performLongClick();
        tap(savedImagesTab, R.id.llDeleteImage);
        // Tapping delete only opens the confirmation dialog; the file stays until the positive
        // button is pressed.
        assertTrue(new File(savedImages, "b.png").exists());
        answer(BUTTON_POSITIVE);
        assertFalse(new File(savedImages, "b.png").exists());
        assertTrue(empty(savedImagesTab));
        // Row 1 is a.png. Deleting it leaves only b.png and ends the selection, which hides the
        // bottom options.
        row(images, 1).performLongClick();
        tap(images, R.id.llDeleteImage);
        answer(BUTTON_POSITIVE);
        assertFalse(new File(statuses, "a.png").exists());
        assertEquals("b.png", shown(images));
        assertEquals(View.GONE, images.requireView().findViewById(R.id.bottomOptions).getVisibility());
    }

    /** The pager detaches a saved tab (its view goes, the tab stays); a refresh meanwhile waits for the new view. */
    @Test
    public void aSavedTabWithoutItsViewLetsRefreshesPassAndListsTheFilesWhenItIsBack() throws IOException {
        Fragment status = openStatus();
        SaveVideosFragment videos = grid(status, 1, 0);
        SaveImagesFragment images = grid(status, 1, 1);
        FragmentManager pages = images.getParentFragmentManager();
        // Detaching removes both tabs' views while keeping the fragments themselves.
        pages.beginTransaction().detach(videos).detach(images).commitNow();
        put(savedVideos, "s.mp4", 1);
        put(savedImages, "s.png", 2);
        // A broadcast whose action is the tab's class name asks that tab to reload. Here it
        // arrives while the view is gone, and the files must still appear once the tab is attached
        // again.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(SaveVideosFragment.class.getName()));
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(SaveImagesFragment.class.getName()));
        idle();
        pages.beginTransaction().attach(videos).attach(images).commitNow();
        assertEquals("s.mp4", shown(videos));
        assertEquals("s.png", shown(images));
    }

    @Test
    public void imageViewerPagesFromTheTappedImageSavesSharesRepostsAndDeletesOnTheSavedTab() throws IOException {
        put(statuses, "a.png", 1);
        put(statuses, "b.png", 2);
        put(statuses, "c.png", 3);
        Fragment status = openStatus();
        SaveImagesFragment savedTab = grid(status, 1, 1);
        // Newest first means row 1 is b.png. The viewer opens on page 1 of 3, the tapped image.
        ImageViewerActivity viewer = view(ImageViewerActivity.class, grid(status, 0, 1), 1);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(1 + "/" + 3, pager.getCurrentItem() + "/" + pager.getAdapter().getCount());
        // Page 2 is a.png, the oldest, so the save, share and repost that follow all act on a.png.
        pager.setCurrentItem(2);

        viewer.findViewById(R.id.llSaveImage).performClick();
        idle();
        assertEquals(string(R.string.file_saved_success), toast());
        assertEquals("a.png", shown(savedTab));
        // Share names no package (null), while set status targets the messenger. Both send the
        // original in .Statuses, not the saved copy.
        assertEquals(".Statuses/a.png", send(viewer, R.id.llShareImage, "image/*", null));
        assertEquals(".Statuses/a.png", send(viewer, R.id.llSetStatus, "image/*", "com.whatsapp"));

        ImageViewerActivity savedViewer = view(ImageViewerActivity.class, savedTab, 0);
        // On the saved tab the same button is labelled delete. Clicking it removes the file,
        // toasts, finishes the viewer and leaves the tab empty.
        assertEquals(string(R.string.delete), ((TextView) savedViewer.findViewById(R.id.tvSave)).getText().toString());
        savedViewer.findViewById(R.id.llSaveImage).performClick();
        idle();
        assertFalse(new File(savedImages, "a.png").exists());
        assertEquals(string(R.string.file_delete_success), toast());
        assertTrue(savedViewer.isFinishing() && empty(savedTab));
    }

    @Test
    public void videoViewerPlaysTheTappedVideoStepsBothWaysSavesSharesRepostsAndDeletes() throws IOException {
        put(statuses, "v1.mp4", 1);
        put(statuses, "v2.mp4", 2);
        put(statuses, "v3.mp4", 3);
        Fragment status = openStatus();
        SaveVideosFragment savedTab = grid(status, 1, 0);
        VideoViewerActivity viewer = view(VideoViewerActivity.class, grid(status, 0, 0), 1);
        // Row 1 of v3, v2, v1 is v2.mp4, which starts playing right away.
        assertEquals("v2.mp4", playing(viewer));
        assertEquals(ShadowVideoView.START, shadowOf((VideoView) viewer.findViewById(R.id.videoView)).getCurrentVideoState());
        // Next moves down the list to the older v1. Two Prev steps then go to v2 and on to v3.
        step(viewer, "Next");
        assertEquals("v1.mp4", playing(viewer));
        step(viewer, "Prev");
        step(viewer, "Prev");
        assertEquals("v3.mp4", playing(viewer));

        viewer.findViewById(R.id.llSaveImage).performClick();
        idle();
        assertEquals(string(R.string.file_saved_success), toast());
        assertEquals("v3.mp4", shown(savedTab));
        assertEquals(".Statuses/v3.mp4", send(viewer, R.id.llShareImage, "video/*", null));
        assertEquals(".Statuses/v3.mp4", send(viewer, R.id.llSetStatus, "video/*", "com.whatsapp"));

        VideoViewerActivity savedViewer = view(VideoViewerActivity.class, savedTab, 0);
        assertEquals("v3.mp4", playing(savedViewer));
        // In a viewer opened from the saved tab, the save button deletes the saved copy.
        savedViewer.findViewById(R.id.llSaveImage).performClick();
        idle();
        assertFalse(new File(savedVideos, "v3.mp4").exists());
        assertTrue(savedViewer.isFinishing() && empty(savedTab));
    }

    @Test
    public void withoutTheMessengerRepostSaysItIsNotInstalled() throws IOException {
        // With activity checks on, starting an intent that no installed activity resolves fails,
        // so every send to the messenger fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        put(statuses, "a.png", 1);
        put(statuses, "c.mp4", 2);
        put(savedImages, "s.png", 3);
        Fragment status = openStatus();
        view(ImageViewerActivity.class, grid(status, 0, 1), 0).findViewById(R.id.llSetStatus).performClick();
        assertEquals(string(R.string.error_whats_app_not_installed), toast());
        ShadowToast.reset();
        view(VideoViewerActivity.class, grid(status, 0, 0), 0).findViewById(R.id.llSetStatus).performClick();
        assertEquals(string(R.string.error_whats_app_not_installed), toast());
        ShadowToast.reset();
        SaveImagesFragment savedTab = grid(status, 1, 1);
        row(savedTab, 0).performLongClick();
        tap(savedTab, R.id.llSetStatus);
        assertEquals(string(R.string.error_whats_app_not_installed), toast());
        // The repost from the saved tab recorded no started activity on main.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cancelAndNoKeepTheFiles() throws IOException {
        put(statuses, "a.png", 1);
        put(statuses, "b.png", 2);
        StatusImagesFragment images = grid(openStatus(), 0, 1);
        row(images, 0).performLongClick();
        // Cancel hides the options and clears the selected flag of item 0.
        tap(images, R.id.llCancelImage);
        assertEquals(View.GONE, images.requireView().findViewById(R.id.bottomOptions).getVisibility());
        assertFalse(images.getMediaItems().get(0).selected);
        // Row 1 is a.png. Answering no keeps both files, and the order b.png, a.png is unchanged.
        row(images, 1).performLongClick();
        tap(images, R.id.llDeleteImage);
        answer(BUTTON_NEGATIVE);
        assertEquals("b.png a.png", shown(images));
        assertEquals(2, statuses.list().length);
    }

    @Test
    public void aSaveWhoseCopyFailsSaysNothingAndCopiesNothing() throws IOException {
        put(statuses, "a.png", 1);
        put(statuses, "c.mp4", 2);
        Fragment status = openStatus();
        StatusImagesFragment grid = grid(status, 0, 1);
        // Both viewers are opened and row 0 is selected while the files still exist. The sources
        // are deleted afterwards, so each of the three copies fails.
        ImageViewerActivity images = view(ImageViewerActivity.class, grid, 0);
        VideoViewerActivity videos = view(VideoViewerActivity.class, grid(status, 0, 0), 0);
        row(grid, 0).performLongClick();
        new File(statuses, "a.png").delete();
        new File(statuses, "c.mp4").delete();
        images.findViewById(R.id.llSaveImage).performClick();
        videos.findViewById(R.id.llSaveImage).performClick();
        tap(grid, R.id.llSaveImage);
        // No toast at all, and no partial copy in either saved folder.
        assertNull(toast());
        assertFalse(new File(savedImages, "a.png").exists() || new File(savedVideos, "c.mp4").exists());
    }

    /** Online and not purchased, an ad row comes before every sixth video; the player steps over it. */
    @Test
    public void thePlayerStepsOverAdRowsAndStopsAfterTheLastVideo() throws IOException {
        // Eight videos at minutes 1 to 8 are listed v8 to v1. The ad row sits at adapter position
        // 6, so v2 is at position 7 and v1 at position 8.
        for (int i = 1; i <= 8; i++) {
            put(statuses, "v" + i + ".mp4", i);
        }
        StatusVideosFragment videos = grid(openStatus(), 0, 0);
        assertEquals("v8.mp4 v7.mp4 v6.mp4 v5.mp4 v4.mp4 v3.mp4 ad v2.mp4 v1.mp4", shown(videos));
        // Opens position 7, v2.mp4.
        VideoViewerActivity viewer = view(VideoViewerActivity.class, videos, 7);
        // Prev from 7 reaches the ad at 6 and skips on to v3 at 5; Next from v3 skips the ad back
        // to v2.
        step(viewer, "Prev");
        assertEquals("v3.mp4", playing(viewer));
        step(viewer, "Next");
        assertEquals("v2.mp4", playing(viewer));
        ShadowVideoView player = shadowOf((VideoView) viewer.findViewById(R.id.videoView));
        // Completion advances to v1 at position 8. Completing v1 finds nothing after it, so the
        // position stays at 8.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals("v1.mp4", playing(viewer));
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(8, viewer.position);

        // Once the purchase preference is saved, a refresh rebuilds the list without ad rows.
        AppPreferences.holder.getInstance().savePreference("appPurchase", true);
        pullToRefresh(videos);
        assertFalse(shown(videos).contains("ad"));
    }
}
