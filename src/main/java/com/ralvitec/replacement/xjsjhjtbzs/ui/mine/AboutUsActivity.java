/*
 * Shows the about screen. initView styles the title bar, darkens the status bar, makes the back
 * arrow finish and sets the title. initData then fills the version label with "V" plus the
 * package's versionName, e.g. "V1.2.0".
 */
package com.ralvitec.replacement.xjsjhjtbzs.ui.mine;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.ralvitec.replacement.xjsjhjtbzs.R;
import com.ralvitec.replacement.xjsjhjtbzs.common.BaseActivity;

import unnamed.TitleBarStyle;

/** 关于我们: the app's name and version, with a back arrow. */
public final class AboutUsActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        TitleBarStyle.apply(this, findCachedView(R.id.rl_common_top));
        drakStatusBar();
        findCachedView(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findCachedView(R.id.tv_common_title)).setText("关于我们");
    }

    @Override
    public void initData() {
        // If the package lookup throws, the version label keeps whatever text the layout gives it.
        try {
            ((TextView) findCachedView(R.id.tv_version))
                    .setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }
}
