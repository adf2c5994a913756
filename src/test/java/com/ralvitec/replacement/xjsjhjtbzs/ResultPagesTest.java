/*
 * Checks the send and receive result pages under Robolectric: each test seeds the shared transfer
 * state (TransferSource's transfer list, LanTransfer's kept contacts), builds the activity, idles
 * the main looper and reads the state text, state icon and the rows of rc_list. The receive tests
 * install LanTransferTest's recording provider under the contacts authority, so contacts the page
 * imports land there and can be compared as text. No permission dialog answers under Robolectric,
 * so the tests grant permissions on the shadow application and, where the page asked, deliver the
 * result by hand.
 */
package com.ralvitec.replacement.xjsjhjtbzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvitec.replacement.xjsjhjtbzs.bean.ContactsBean;
import com.ralvitec.replacement.xjsjhjtbzs.bean.SendingCustomBean;
import com.ralvitec.replacement.xjsjhjtbzs.ui.common.ReceiveResultActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.common.SendResultActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.LanTransfer;
import unnamed.TransferSource;

@RunWith(RobolectricTestRunner.class)
public class ResultPagesTest {

    @Before
    public void setUp() {
        // TransferSource is reached through static calls, so its state outlives a test in the same
        // JVM; resetting it first keeps one test's transfer list out of the next.
        TransferSource.reset();
    }

    @After
    public void tearDown() {
        // Every test starts TransferApplication, which starts Koin again.
        org.koin.core.context.GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void sendResultListsWhatMovedAndNamesWhatFailed() {
        // Read against the asserts: rows appear only for the first two entries (2 photos, 1
        // document), and 2 documents and 2 contacts are named as failed, matching third minus
        // second number for the last two entries (3 - 1, 2 - 0); the entry with 0 in the middle
        // gets no row.
        TransferSource.setTransferList(new ArrayList<>(Arrays.asList(new SendingCustomBean(1, 2, 2),
                new SendingCustomBean(3, 1, 3), new SendingCustomBean(6, 0, 2))));
        SendResultActivity page = Robolectric.buildActivity(SendResultActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Opening the send result page is expected to have closed the LAN server socket already.
        assertTrue(LanTransfer.INSTANCE.getServerSocket().isClosed());
        assertEquals("部分发送成功", text(page, R.id.tv_state));
        TextView info = page.findViewById(R.id.tv_info);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("其中有2个文档、2个联系人、发送失败", info.getText().toString());
        Spanned spanned = (Spanned) info.getText();
        // Only the range of the first coloured span is checked, not its colour: it must cover
        // exactly the failure words at the end of the text.
        ForegroundColorSpan red = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
        assertEquals("发送失败", spanned.subSequence(spanned.getSpanStart(red), spanned.getSpanEnd(red)).toString());
        assertEquals("图片 2张 | 文档 1个", rows(page));
        // The drawable's source resource id shows which icon the first row got; for the photos row
        // it must be re_photo.
        assertEquals(R.mipmap.re_photo, shadowOf(((ImageView) row(page, 0).findViewById(R.id.iv_type)).getDrawable()).getCreatedFromResId());

        page.findViewById(R.id.tv_commit).performClick();
        assertTrue(page.isFinishing());
    }

    /** A receive result page after two contacts arrived without the contacts permission, and were kept. */
    private static ReceiveResultActivity receivedWithoutContactsPermission(int photosSent) {
        // photosSent goes into the first entry's third number: 3 leaves one photo short, 2 makes
        // the photos complete. The contacts entry (6, 2, 2) is complete, yet its two contacts sit
        // only in LanTransfer's list, not in the phone's contacts.
        TransferSource.setTransferList(new ArrayList<>(Arrays.asList(new SendingCustomBean(1, 2, photosSent), new SendingCustomBean(6, 2, 2))));
        LanTransfer.INSTANCE.setContactsList(new ArrayList<>(Arrays.asList(new ContactsBean("Zhang", "13800000001", "", false),
                new ContactsBean("Li", "13800000002", "", false))));
        ReceiveResultActivity page = Robolectric.buildActivity(ReceiveResultActivity.class,
                new Intent().putExtra("isHaveContact", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void receiveResultImportsKeptContactsOnceAllowedAndStillNamesAShortKind() {
        LanTransferTest.RecordingProvider contacts = Robolectric.setupContentProvider(LanTransferTest.RecordingProvider.class, ContactsContract.AUTHORITY);
        ReceiveResultActivity page = receivedWithoutContactsPermission(3);

        // Received without the contacts permission: the contacts row comes first, as not received.
        assertEquals("部分接收成功", text(page, R.id.tv_state));
        assertEquals(R.mipmap.im_uncomplete, shadowOf(((ImageView) page.findViewById(R.id.im_state)).getDrawable()).getCreatedFromResId());
        assertEquals("通讯录 0个 | 图片 2张", rows(page));

        row(page, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS), Arrays.asList(asked.requestedPermissions));
        // Both steps are needed: the grant makes the page's later permission checks pass, and the
        // hand-made result call is what the page reacts to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Zhang 13800000001 Li 13800000002", contacts.inserted());
        // After the import the kept list is empty, so the same contacts are not held for another
        // import.
        assertTrue(LanTransfer.INSTANCE.getContactsList().isEmpty());
        // One photo of three is still missing.
        assertEquals("部分接收成功", text(page, R.id.tv_state));
        assertEquals(R.mipmap.im_uncomplete, shadowOf(((ImageView) page.findViewById(R.id.im_state)).getDrawable()).getCreatedFromResId());
        assertEquals("通讯录 2个 | 图片 2张", rows(page));
    }

    /**
     * Permissions are granted before the click, so the page must import at once without asking;
     * with photosSent 2 every kind is complete and the state turns to full success with the
     * complete icon.
     */
    @Test
    public void receiveResultImportsKeptContactsAtOnceWhenAllowedInSettingsFirst() {
        LanTransferTest.RecordingProvider contacts = Robolectric.setupContentProvider(LanTransferTest.RecordingProvider.class, ContactsContract.AUTHORITY);
        ReceiveResultActivity page = receivedWithoutContactsPermission(2);
        // Allowed on the app's settings page, then back on this page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);

        row(page, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No request at all shows the page checks what is already granted before asking.
        assertNull(shadowOf(page).getLastRequestedPermission());
        assertEquals("Zhang 13800000001 Li 13800000002", contacts.inserted());
        assertEquals("全部接收成功", text(page, R.id.tv_state));
        assertEquals(R.mipmap.im_send_complete, shadowOf(((ImageView) page.findViewById(R.id.im_state)).getDrawable()).getCreatedFromResId());
        assertEquals("通讯录 2个 | 图片 2张", rows(page));
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this helper
     * works only for rows on screen and fails with a NullPointerException otherwise.
     */
    private static View row(Activity page, int position) {
        return ((RecyclerView) page.findViewById(R.id.rc_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Joins each row's name and number with a space and separates rows with " | ", for example "图片
     * 2张 | 文档 1个" for two rows.
     */
    private static String rows(Activity page) {
        RecyclerView list = page.findViewById(R.id.rc_list);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(page, i);
            text.append(i == 0 ? "" : " | ").append(((TextView) row.findViewById(R.id.tv_name)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.tv_number)).getText());
        }
        return text.toString();
    }
}
