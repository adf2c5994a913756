/*
 * Robolectric tests of the main screen and of TransferSource totals. The first test checks that
 * the pager holds three fragments in order. It also checks that each tab's title colour and icon
 * follow the selected tab, both at start and after tab 2 is chosen. The second test checks that
 * TransferSource sums the chosen lists until a scanned code is set, and then takes its totals from
 * the code. TransferSource is static, so tearDown resets it along with Koin.
 */
package com.ralvitec.replacement.xjsjhjtbzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvitec.replacement.xjsjhjtbzs.bean.ContactsBean;
import com.ralvitec.replacement.xjsjhjtbzs.bean.ErCodeBean;
import com.ralvitec.replacement.xjsjhjtbzs.bean.ResourceBean;
import com.ralvitec.replacement.xjsjhjtbzs.ui.ChangePlanMainActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.phone.PhoneFragment;
import com.ralvitec.replacement.xjsjhjtbzs.ui.transfer.TransferFrag;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import unnamed.MineFragment;
import unnamed.TransferSource;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainScreenTest {

    @After
    public void tearDown() {
        // Every test starts TransferApplication, which starts Koin again.
        DefaultContextExtKt.stopKoin();
        // The totals test leaves lists and a code in the static state.
        TransferSource.reset();
    }

    @Test
    public void mainScreenShowsThreeTabsFirstSelectedAndSelectingSwapsColourAndIcon() {
        ChangePlanMainActivity activity = Robolectric.buildActivity(ChangePlanMainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_changeplan);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(activity.getFrags().get(0) instanceof PhoneFragment);
        assertTrue(activity.getFrags().get(1) instanceof MineFragment);
        assertTrue(activity.getFrags().get(2) instanceof TransferFrag);

        TabLayout tabs = activity.findViewById(R.id.changeplan_tab);
        String[] titles = activity.getResources().getStringArray(R.array.tabs);
        assertEquals(Arrays.asList("手机", "我的", "传输"), Arrays.asList(titles));
        assertEquals(3, tabs.getTabCount());
        assertTabs(activity, tabs, titles, 0);

        tabs.getTabAt(2).select();
        // The tab's effect on the pager is posted, so the looper is idled before the pager is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTabs(activity, tabs, titles, 2);
    }

    /**
     * For each tab, the title must match. Its colour is the accent only on the selected tab, and
     * its icon must come from the same index of select_images or unselect_images.
     */
    private static void assertTabs(ChangePlanMainActivity activity, TabLayout tabs, String[] titles, int selected) {
        Resources res = activity.getResources();
        TypedArray select = res.obtainTypedArray(R.array.select_images);
        TypedArray unselect = res.obtainTypedArray(R.array.unselect_images);
        for (int i = 0; i < titles.length; i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab);
            ImageView icon = tabs.getTabAt(i).getCustomView().findViewById(R.id.iv_tab);
            boolean on = i == selected;
            assertEquals(titles[i], title.getText().toString());
            assertEquals(res.getColor(on ? R.color.color_accent : R.color.color_CCCCCC), title.getCurrentTextColor());
            int iconId = (on ? select : unselect).getResourceId(i, 0);
            // Compares the resource id the drawable was loaded from, not its pixels.
            assertEquals(iconId, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // TypedArrays are recycled once read.
        select.recycle();
        unselect.recycle();
    }

    @Test
    public void totalsComeFromTheScannedCodeWhenSetElseFromTheChosenLists() {
        TransferSource.setPhotoList(Arrays.asList(
                new ResourceBean("a.jpg", "/p/a.jpg", 100L, 1L, "image/jpeg", 0, true, 0, 0),
                new ResourceBean("b.jpg", "/p/b.jpg", 50L, 2L, "image/jpeg", 0, true, 0, 0)));
        TransferSource.setAudioList(Collections.singletonList(
                new ResourceBean("c.mp3", "/p/c.mp3", 7L, 3L, "audio/mpeg", -1, true, -1, 0)));
        TransferSource.setContactList(Collections.singletonList(new ContactsBean("Li", "123", "", true)));
        // 100 + 50 + 7 = 157 from the three files, so the contact adds no size; the count is 2 + 1
        // + 1 = 4.
        assertEquals(157L, TransferSource.getTotalSize());
        assertEquals(4, TransferSource.getTotalCount());

        TransferSource.setErCode(new ErCodeBean("192.168.1.2", 9000L, 1, 2, 3, 4, 5));
        // Once a code is set, its size replaces the list total.
        assertEquals(9000L, TransferSource.getTotalSize());
        // 15 = 1 + 2 + 3 + 4 + 5, the sum of the code's five trailing values.
        assertEquals(15, TransferSource.getTotalCount());
    }
}
