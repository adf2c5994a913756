/*
 * Handles delete dialog buttons for a MineFragment: confirm goes to the fragment's stored delete
 * dialog, while cancel shows a revocation toast and starts the exit timer.
 */
package unnamed;

import android.os.CountDownTimer;

import com.blankj.utilcode.util.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteCallback implements DeleteDialog.Callback {
    public final MineFragment fragment;

    public DeleteCallback(MineFragment fragment) {
        this.fragment= fragment;
    }
    @Override
    public void onConfirm() {
        // The fragment stores this dialog in exitDialog before showing it, so it is set when
        // confirm is pressed.
        DeleteDialog dialog = this.fragment.getExitDialog();
        Intrinsics.checkNotNull(dialog);
        dialog.confirmDelete();
    }

    @Override
    public void onCancel() {
        ToastUtils.showShort("已撤销协议，3s后将自动退出应用");
        CountDownTimer timer = fragment.getExitTimer();
        Intrinsics.checkNotNull(timer);
        timer.start();
    }
}
