/*
 * Robolectric tests that drive the media picker from the transfer tab through the hub to the
 * picker activity, with an in-memory SQLite provider standing in for the media store. setUp clears
 * TransferSource and registers a fresh provider, each test fills it through serveMedia, and
 * tearDown stops Koin and closes the database. The flow tests click through the real screens and
 * check the picker's list, the selection count and the photo list left in TransferSource. Other
 * tests call MediaFilesFetcher directly to check duplicate names, empty rows and mime types. The
 * picker scans on a background thread, so openPicker polls the main looper until the list has
 * items.
 */
package com.ralvitec.replacement.xjsjhjtbzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvitec.replacement.xjsjhjtbzs.bean.ResourceBean;
import com.ralvitec.replacement.xjsjhjtbzs.ui.resource.CommonResourceActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.resource.OldResourceActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.resource.adapter.ResourceAdapter;
import com.ralvitec.replacement.xjsjhjtbzs.ui.transfer.TransferFrag;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.koin.core.context.DefaultContextExtKt;

import unnamed.MediaFilesFetcher;
import unnamed.TransferSource;

/**
 * Pinned to API 35 so the all-files access app-op (API 30 and later) is what decides whether the
 * hub may open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MediaPickerTest {

    /** The phone's media store: one table of files, queried per kind by the content URI, sorted as asked. */
    public static class MediaProvider extends TestProvider {
        /**
         * Created in onCreate and closed by shutdown from tearDown, so each test gets a new, empty
         * table.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path makes an in-memory database that is gone once it is closed, so no rows
            // carry over between tests.
            db = SQLiteDatabase.create(null);
            // The columns use the media store's names, so the fetcher's projection and sort order
            // resolve against this table; kind is an extra column used only to route each URI to
            // its rows.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, kind TEXT, _display_name TEXT, _size INTEGER,"
                    + " date_added INTEGER, mime_type TEXT, _data TEXT)");
            return true;
        }

        /**
         * Inserts one row as given, with no checks, so serveMedia can store a zero size, an empty
         * path or a null path.
         */
        void add(String kind, String name, long size, long dateAdded, String mimeType, String path) {
            ContentValues row = new ContentValues();
            row.put("kind", kind);
            row.put("_display_name", name);
            row.put("_size", size);
            row.put("date_added", dateAdded);
            row.put("mime_type", mimeType);
            row.put("_data", path);
            db.insert("files", null, row);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String kind = uri.getPathSegments().get(1); // images, video, audio, or file (every row)
            if (kind.equals("file")) {
                // Only the files URI keeps the caller's selection and args, so the fetcher's
                // document filter runs over every row, images included.
                return db.query("files", projection, selection, args, null, null, sortOrder);
            }
            // For the other kinds the caller's selection and args are replaced by the kind filter,
            // while projection and sortOrder still apply.
            return db.query("files", projection, "kind = ?", new String[]{kind}, null, null, sortOrder);
        }

        @Override
        public void shutdown() {
            db.close();
        }
    }

    /**
     * The provider for the current test, set in setUp and used by serveMedia and tearDown.
     */
    private MediaProvider media;

    @Before
    public void setUp() {
        // TransferSource holds its lists statically, so picks from an earlier test would otherwise
        // still be there.
        TransferSource.reset();
        // "media" is the media store's authority, so the app's queries for media URIs reach this
        // provider.
        media = Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    @After
    public void tearDown() {
        // Every test starts TransferApplication, which starts Koin again.
        DefaultContextExtKt.stopKoin();
        // Closes the in-memory database, which drops every row this test added.
        media.shutdown();
    }

    /**
     * For images, newest first by date_added, the expected list is a.jpg (300), c.png (250), b.jpg
     * (200). The older a.jpg (100) is dropped as a second file of the same name, and zero.jpg
     * (size 0), nopath.jpg (empty path) and nullpath.jpg (null path) are left out even though they
     * are newer.
     */
    private void serveMedia() {
        media.add("images", "a.jpg", 100, 300, "image/jpeg", "/sdcard/DCIM/new/a.jpg");
        media.add("images", "b.jpg", 100, 200, "image/jpeg", "/sdcard/DCIM/b.jpg");
        media.add("images", "a.jpg", 100, 100, "image/jpeg", "/sdcard/DCIM/old/a.jpg");
        media.add("images", "c.png", 100, 250, "image/png", "/sdcard/DCIM/c.png");
        media.add("images", "zero.jpg", 0, 400, "image/jpeg", "/sdcard/DCIM/zero.jpg");
        media.add("images", "nopath.jpg", 100, 500, "image/jpeg", "");
        media.add("images", "nullpath.jpg", 100, 450, "image/jpeg", null);
        media.add("video", "v.mp4", 5000, 120, "video/mp4", "/sdcard/Movies/v.mp4");
        media.add("audio", "song.mp3", 3000, 110, "audio/mpeg", "/sdcard/Music/song.mp3");
        media.add("file", "report.pdf", 2000, 90, "application/pdf", "/sdcard/Documents/report.pdf");
        media.add("file", "notes.txt", 10, 95, "text/plain", "/sdcard/Documents/notes.txt");
        // Although app.apk is the newest file row (99), the tests expect only notes.txt and
        // report.pdf as documents.
        media.add("file", "app.apk", 10, 99, "application/vnd.android.package-archive", "/sdcard/app.apk");
    }

    /** All-files access (API 30+) is an app-op: allowed, or not. */
    private static void allowAllFiles(boolean allowed) {
        // Sets the mode for this app's uid and package name, the pair the app's own check looks
        // up.
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /**
     * A plain FragmentActivity hosts the tab; commitNow attaches the fragment at once, so its
     * views can be found and clicked on the next line.
     */
    private static FragmentActivity transferTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TransferFrag()).commitNow();
        return host;
    }

    private static void settle() {
        // Advances the main looper's fake clock by 100 ms and runs the work that falls due, such
        // as UI updates that were posted or delayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens a picker and waits (the scan runs on a background thread) until its list has been filled. */
    private static CommonResourceActivity openPicker(Intent intent) throws InterruptedException {
        CommonResourceActivity picker = Robolectric.buildActivity(CommonResourceActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // The limit is in real time, because the scan runs on a real thread; idle runs the results
        // it posts, and the sleep gives that thread time to work.
        long end = System.currentTimeMillis() + 10_000;
        // An empty kind ends the loop too: its empty view counts as the single item, as
        // aKindWithNothingShowsTheEmptyView checks at position 0.
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Runs what the first results posted after them, such as the count text.
        settle();
        return picker;
    }

    /**
     * Keeps list order, so assertions check sort order as well as content.
     */
    private static List<String> names(List<ResourceBean> beans) {
        List<String> names = new ArrayList<>();
        for (ResourceBean bean : beans) {
            names.add(bean.getName());
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void choosingTwoOfThreePhotosPutsThemInTheTransferStateAndTheHub() throws Exception {
        serveMedia();
        allowAllFiles(true);
        // A stale entry is set first; the hub is still expected to show 0, and after the pick only
        // the two new photos remain.
        TransferSource.setPhotoList(new ArrayList<>(Arrays.asList(
                new ResourceBean("stale.jpg", "/sdcard/stale.jpg", 1, 1, "image/jpeg", 0, true, 0, 0))));
        FragmentActivity host = transferTab();

        // With access allowed, the click opens the hub directly, with no dialog.
        host.findViewById(R.id.transfer_fun_old).performClick();
        Intent hubIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(OldResourceActivity.class.getName(), hubIntent.getComponent().getClassName());
        // The controller is kept so the hub can be paused and resumed later to refresh its count.
        ActivityController<OldResourceActivity> hub = Robolectric.buildActivity(OldResourceActivity.class, hubIntent).setup();
        assertEquals("0个", text(hub.get(), R.id.tv_old_photo_count));

        hub.get().findViewById(R.id.ll_old_photo).performClick();
        Intent pickerIntent = shadowOf(hub.get()).getNextStartedActivity();
        assertEquals(1, pickerIntent.getIntExtra("type", -1));
        CommonResourceActivity picker = openPicker(pickerIntent);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        ResourceAdapter adapter = (ResourceAdapter) list.getAdapter();
        // Same order as the fetcher test: a.jpg, c.png, b.jpg by date_added 300, 250, 200.
        assertEquals(Arrays.asList("a.jpg", "c.png", "b.jpg"), names(adapter.getData()));
        TextView sure = picker.findViewById(R.id.tv_sure);
        TextView choose = picker.findViewById(R.id.tv_type_choose);
        assertFalse(sure.isEnabled());

        // The first click selects all three rows and enables confirm; the second clears them and
        // disables it again.
        choose.performClick();
        assertEquals("3个", text(picker, R.id.tv_select_count));
        assertEquals("取消全选", choose.getText().toString());
        assertTrue(sure.isEnabled());
        choose.performClick();
        assertEquals("0个", text(picker, R.id.tv_select_count));
        assertEquals("全选", choose.getText().toString());
        assertFalse(sure.isEnabled());

        // Lets the RecyclerView lay out its rows again after the select-all changes, so
        // findViewHolderForAdapterPosition finds them.
        settle();
        // Positions 0 and 2 are a.jpg and b.jpg, the two photos expected in TransferSource after
        // confirming.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("2个", text(picker, R.id.tv_select_count));
        sure.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), names(TransferSource.getPhotoList()));

        // The hub is expected to read its count again on resume, so a pause and resume show the
        // new value.
        hub.pause().resume();
        assertEquals("2个", text(hub.get(), R.id.tv_old_photo_count));

        // Reopening with the same intent should tick the earlier picks, which are positions 0 and
        // 2.
        CommonResourceActivity reopened = openPicker(pickerIntent);
        List<ResourceBean> shown = ((ResourceAdapter) ((RecyclerView) reopened.findViewById(R.id.recycler_view)).getAdapter()).getData();
        assertTrue(shown.get(0).isSelect() && !shown.get(1).isSelect() && shown.get(2).isSelect());
        assertEquals("2个", text(reopened, R.id.tv_select_count));
    }

    @Test
    public void allFilesAccessIsAskedThroughItsSettingsScreenBeforeTheHubOpens() {
        allowAllFiles(false);
        FragmentActivity host = transferTab();

        host.findViewById(R.id.transfer_fun_old).performClick();
        // Without access, no activity starts; an explanation dialog appears first.
        assertNull(shadowOf(host).getNextStartedActivity());
        Dialog explanation = ShadowDialog.getLatestDialog();
        explanation.findViewById(R.id.tv_permission_confirm).performClick();
        Intent settings = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());

        // Access is granted before the result is delivered, because the tab checks the app-op
        // again on return and only then opens the hub.
        allowAllFiles(true);
        shadowOf(host).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(OldResourceActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fetcherKeepsTheNewestFileOfEachNameAndLeavesOutEmptyRows() {
        serveMedia();
        List<ResourceBean> photos = MediaFilesFetcher.instance.getImages();
        // Only three of the seven image rows survive; see serveMedia for why each row is kept or
        // dropped.
        assertEquals(Arrays.asList("a.jpg", "c.png", "b.jpg"), names(photos));
        // The a.jpg kept is the date_added 300 row, whose path is under DCIM/new.
        assertEquals("/sdcard/DCIM/new/a.jpg", photos.get(0).getPath());
    }

    @Test
    public void fetcherGivesEachFileItsMimeTypeAndFindsDocumentsByExtension() {
        serveMedia();
        // Index 1 is c.png, the only PNG, so its own mime type must come through rather than a
        // single one per kind.
        assertEquals("image/png", MediaFilesFetcher.instance.getImages().get(1).getMimeType());
        assertEquals("video/mp4", MediaFilesFetcher.instance.getVideos().get(0).getMimeType());
        assertEquals("audio/mpeg", MediaFilesFetcher.instance.getAudio().get(0).getMimeType());
        List<ResourceBean> documents = MediaFilesFetcher.instance.getDocuments();
        // notes.txt (95) comes before report.pdf (90); app.apk is left out even though it is a
        // file row.
        assertEquals(Arrays.asList("notes.txt", "report.pdf"), names(documents));
        assertEquals("text/plain", documents.get(0).getMimeType());
        assertEquals("application/pdf", documents.get(1).getMimeType());
    }

    @Test
    public void aKindWithNothingShowsTheEmptyView() throws Exception {
        // serveMedia is not called, so the provider has no rows for this kind.
        CommonResourceActivity picker = openPicker(new Intent(RuntimeEnvironment.getApplication(), CommonResourceActivity.class)
                .putExtra("type", 4));
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // An adapter with no data and an empty view set reports that view at position 0.
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, list.getAdapter().getItemViewType(0));
        assertFalse(((TextView) picker.findViewById(R.id.tv_sure)).isEnabled());
    }
}
