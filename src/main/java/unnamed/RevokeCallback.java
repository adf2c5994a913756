/*
 * On revoke-dialog confirmation, shows a toast about revocation and automatic exit, then starts
 * the fragment's exit timer. That timer must already have been created by initData.
 */
package unnamed;

import android.os.CountDownTimer;

import com.blankj.utilcode.util.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

public final class RevokeCallback implements RevokeDialog.Callback {
    public final MineFragment fragment;

    public RevokeCallback(MineFragment  fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        ToastUtils.showShort("已撤销协议，3s后将自动退出应用");
        CountDownTimer timer = this.fragment.getExitTimer();
        Intrinsics.checkNotNull(timer);
        timer.start();
    }

}
