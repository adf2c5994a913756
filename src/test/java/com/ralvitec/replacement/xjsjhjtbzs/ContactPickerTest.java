/*
 * Robolectric test of the contact picker, from the old-phone hub through to the chosen contacts. A
 * fake contacts provider feeds the picker twelve unsorted names. The test checks that the picker's
 * list is sorted, drives its letter sidebar, ticks two rows and confirms. It then checks that
 * TransferSource holds the two chosen contacts and that the hub shows their count. TransferSource
 * is static and is reset before use, and Koin is stopped after the test.
 */
package com.ralvitec.replacement.xjsjhjtbzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitec.replacement.xjsjhjtbzs.bean.ContactsBean;
import com.ralvitec.replacement.xjsjhjtbzs.ui.resource.ConstactActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.resource.OldResourceActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.resource.adapter.ContactListAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.koin.core.context.DefaultContextExtKt;

import unnamed.TransferSource;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ContactPickerTest {
    /**
     * The rows are in no order, so the expected sorted list proves that the picker sorts them;
     * every number is distinct.
     */
    private static final String[][] CONTACTS = {
            {"张三", "13800000001"}, {"Alice", "13800000002"}, {"李四", "13800000003"}, {"bob", "13800000004"},
            {"王五", "13800000005"}, {"陈一", "13800000006"}, {"刘备", "13800000007"}, {"赵云", "13800000008"},
            {"孙权", "13800000009"}, {"邓二", "13800000010"}, {"周瑜", "13800000011"}, {"朱八", "13800000012"}};

    /** The phone's contacts: name and number rows of ContactsContract's phone table. */
    public static class ContactsProvider extends TestProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns come from the caller's projection, so they match whatever the
            // app asks for. Selection, arguments and sort order are not used, so every query
            // returns all twelve rows and any ordering must come from the app.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] contact : CONTACTS) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Only the display-name and number columns get values; any other requested
                    // column is null.
                    row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? contact[0]
                            : projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? contact[1] : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    @After
    public void tearDown() {
        // Every test starts TransferApplication, which starts Koin again.
        DefaultContextExtKt.stopKoin();
    }

    /**
     * Advances the main looper by 100 ms of fake time, so tasks posted with short delays run
     * before the next assertion.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> names(List<ContactsBean> contacts) {
        List<String> names = new ArrayList<>();
        for (ContactsBean contact : contacts) {
            names.add(contact.getName());
        }
        return names;
    }

    @Test
    public void contactsAreListedByPinyinAndTwoChosenReachTheTransferStateAndTheHub() {
        // Registered under the contacts authority, so the app's phone-table queries reach
        // ContactsProvider; permissions are granted before any activity is built.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Clears selections that an earlier test may have left in TransferSource.
        TransferSource.reset();
        ActivityController<OldResourceActivity> hub = Robolectric.buildActivity(OldResourceActivity.class).setup();

        hub.get().findViewById(R.id.ll_old_contacts).performClick();
        // Robolectric only records the started intent, so the test builds the picker from that
        // captured intent itself.
        Intent intent = shadowOf(hub.get()).getNextStartedActivity();
        assertEquals(ConstactActivity.class.getName(), intent.getComponent().getClassName());
        ConstactActivity picker = Robolectric.buildActivity(ConstactActivity.class, intent).setup().get();
        settle();
        RecyclerView list = picker.findViewById(R.id.rv_brand);
        ContactListAdapter adapter = (ContactListAdapter) list.getAdapter();
        // Latin names come first with case ignored, then Chinese names by pinyin: chen, deng, li,
        // liu, sun, wang, zhang, zhao, zhou, zhu.
        assertEquals(Arrays.asList("Alice", "bob", "陈一", "邓二", "李四", "刘备", "孙权", "王五", "张三", "赵云", "周瑜", "朱八"),
                names(adapter.getDataList()));

        View letters = picker.findViewById(R.id.sb_brand);
        // Takes the centre of slot 11 ('L' minus 'A') of 27 equal slots down the sidebar; the test
        // expects that slot to be L.
        float y = letters.getHeight() * (('L' - 'A') + 0.5f) / 27;
        long now = SystemClock.uptimeMillis();
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, letters.getWidth() / 2f, y, 0));
        settle();
        assertEquals("L", ((TextView) picker.findViewById(R.id.tv_selected_letter)).getText().toString());
        // Position 4 is the first L entry (li), after Alice, bob, chen and deng, so the list has
        // scrolled it to the top.
        assertEquals(4, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, letters.getWidth() / 2f, y, 0));

        // View holders exist only for laid-out rows, so the list goes back to the top before rows
        // 0 and 2 are tapped.
        list.scrollToPosition(0);
        settle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(); // a tap redraws the whole list
        // Row 2 is the chen entry, so the picked pair is Alice and chen.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("2个", ((TextView) picker.findViewById(R.id.tv_select_count)).getText().toString());
        picker.findViewById(R.id.tv_sure).performClick();
        assertTrue(picker.isFinishing());
        // The chosen contacts arrive in list order, not in the order they were tapped.
        assertEquals(Arrays.asList("Alice", "陈一"), names(TransferSource.getContactList()));

        // The hub is paused and resumed so that its count label is read after it returns to the
        // front.
        hub.pause().resume();
        assertEquals("2个", ((TextView) hub.get().findViewById(R.id.tv_old_contacts_count)).getText().toString());
    }
}
