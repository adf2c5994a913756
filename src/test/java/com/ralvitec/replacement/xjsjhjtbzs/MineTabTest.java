/*
 * Robolectric tests for the mine tab of ChangePlanMainActivity: each row is expected to start a
 * page, the web rows pass a title and load a fixed address in WebActivity, the about page shows
 * the app version, and a CHANNEL value in the app's metadata hides the delete row. mineTab builds
 * the activity and stores it in main, which click then reads, so mineTab has to run before click.
 */
package com.ralvitec.replacement.xjsjhjtbzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvitec.replacement.xjsjhjtbzs.ui.ChangePlanMainActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.mine.AboutUsActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.mine.IdesActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.web.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.koin.core.context.DefaultContextExtKt;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @After
    public void stopKoin() {
        // The application starts Koin again in each test, so it is stopped after each one.
        DefaultContextExtKt.stopKoin();
    }

    /**
     * Set by mineTab and read by click to collect the next started intent.
     */
    private ChangePlanMainActivity main;

    private View mineTab() {
        main = Robolectric.buildActivity(ChangePlanMainActivity.class).setup().get();
        // Runs posted work so the mine fragment has been created and has a view before requireView
        // is called.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getMineFrag().requireView();
    }

    /**
     * Returns the next intent the activity started, or null if the click started nothing.
     */
    private Intent click(View tab, int id) {
        tab.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirPages() throws Exception {
        View tab = mineTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_delete).getVisibility());
        // The three arrays line up by index: row i should pass titles[i] as its title and make
        // WebActivity load loaded[i].
        int[] rows = {R.id.rl_user, R.id.rl_privacy, R.id.rl_sdk, R.id.rl_info, R.id.ll_beian};
        String[] titles = {"用户协议", "隐私政策", "第三方SDK列表", "收集个人信息明示清单", "备案"};
        String[] loaded = {"https://h5.app.example/protocol-config/app/user-agreement.html",
                "https://h5.app.example/protocol-config/app/privacy-policy.html",
                "file:///android_asset/sdk_list_agreement.html",
                "file:///android_asset/detailed_list_agreement.html",
                "https://beian.miit.gov.cn/#/Integrated/recordQuery"};
        for (int i = 0; i < rows.length; i++) {
            Intent intent = click(tab, rows[i]);
            assertEquals(titles[i], intent.getStringExtra("title"));
            // WebActivity is built from the captured intent, so the title view and the address its
            // WebView last loaded are checked as well as the extra.
            WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.web_title)).getText().toString());
            assertEquals(loaded[i], shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        }
        // the two shipped pages are in the app's assets
        assertTrue(readAsset("sdk_list_agreement.html").contains("Koin"));
        assertTrue(readAsset("detailed_list_agreement.html").contains("通讯录"));
        // A nonzero result of the mask shows that the underline flag is set on the record-number
        // row.
        assertNotEquals(0, ((TextView) tab.findViewById(R.id.ll_beian)).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);

        Intent about = click(tab, R.id.rl_about);
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // The version shown is "V" followed by the versionName the package manager reports for
        // this app.
        assertEquals("V" + main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName,
                ((TextView) aboutUs.findViewById(R.id.tv_version)).getText().toString());
        aboutUs.findViewById(R.id.iv_common_back).performClick();
        assertTrue(aboutUs.isFinishing());
        assertEquals(IdesActivity.class.getName(), click(tab, R.id.rl_idea).getComponent().getClassName());
    }

    private static String readAsset(String name) throws Exception {
        // Reads the whole asset and decodes it as UTF-8, so the Chinese text can be searched.
        return new String(RuntimeEnvironment.getApplication().getAssets().open(name).readAllBytes(), "UTF-8");
    }

    @Test
    public void vivoChannelHidesDeleteRow() {
        // The CHANNEL value is written into the app's package metadata before mineTab builds the
        // activity, because the tab reads it when it sets up the delete row.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
                .applicationInfo.metaData.putString("CHANNEL", "vivosdd");
        assertEquals(View.GONE, mineTab().findViewById(R.id.rl_delete).getVisibility());
    }
}
