/*
 * Robolectric tests of leaving the app from the mine tab, with a second activity open alongside
 * the main one. Setup creates a cache file and sets the permission flag to true, so that dataGone
 * can tell when both have been wiped. One test checks that revoking shows a toast and that the
 * wipe and finishing of both activities happen only at the 3 second mark. The other test checks
 * that confirming delete wipes data at once without exiting, and that cancelling it starts the
 * same timed exit.
 */
package com.ralvitec.replacement.xjsjhjtbzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralvitec.replacement.xjsjhjtbzs.ui.ChangePlanMainActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.mine.IdesActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PermissionPreferences;

@RunWith(RobolectricTestRunner.class)
public class AccountExitTest {
    /**
     * Koin's global context outlives a single test in the same JVM. Stopping it after each test
     * lets the next test start it again.
     */
    @After
    public void stopKoin() {
        DefaultContextExtKt.stopKoin();
    }

    private static final String EXIT_TOAST = "已撤销协议，3s后将自动退出应用";
    private ChangePlanMainActivity main;
    private Activity other;
    private View tab;
    private File cached;

    @Before
    public void setUp() throws Exception {
        main = Robolectric.buildActivity(ChangePlanMainActivity.class).setup().get();
        other = Robolectric.buildActivity(IdesActivity.class).setup().get();
        // Running pending main-looper tasks lets the fragments attach, so the tab's view exists
        // before requireView is called.
        shadowOf(Looper.getMainLooper()).idle();
        tab = main.getMineFrag().requireView();
        cached = new File(main.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        // The flag is set to true because a cleared preferences file reads false, which is how
        // dataGone detects the wipe.
        PermissionPreferences.INSTANCE.putBoolean("premission_status", true);
    }

    private Dialog open(int row) {
        tab.findViewById(row).performClick();
        // The latest dialog is taken to be the one the click just opened.
        return ShadowDialog.getLatestDialog();
    }

    private static String toast() {
        // The toast text is read from the message TextView inside the toast's view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private boolean dataGone() {
        return !cached.exists() && !PermissionPreferences.INSTANCE.getBoolean("premission_status");
    }

    @Test
    public void revokeExitsAfterThreeSeconds() {
        open(R.id.rl_revocation).findViewById(R.id.tv_confirm).performClick();
        assertEquals(EXIT_TOAST, toast());
        // 2900 ms is just short of 3 seconds, so nothing must have happened yet. The following 100
        // ms reach exactly 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(cached.exists());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(dataGone());
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void deleteConfirmRemovesDataAndCancelExits() {
        Dialog dialog = open(R.id.rl_delete);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(dataGone());
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // Clicking the row a second time opens a new dialog, because the first one has already
        // been dismissed.
        open(R.id.rl_delete).findViewById(R.id.tv_cancel).performClick();
        assertEquals(EXIT_TOAST, toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }
}
