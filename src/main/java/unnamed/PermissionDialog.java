/*
 * Builds its content in onCreate, choosing the message by type, and offers cancel and confirm.
 * Both buttons dismiss the dialog. Confirm then runs the listener, which is read at tap time, so
 * it may be set before or after show; with none set, confirm just closes.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvitec.replacement.xjsjhjtbzs.R;

/**
 * Explains why a permission is needed (type 1 contacts, 2 storage, other camera); its confirm button
 * runs the listener, which asks for the permission or opens the settings page.
 */
public final class PermissionDialog extends Dialog {
    /**
     * Fixed when the dialog is built: 1 and 2 pick the contacts and storage text, and any other
     * value picks the camera text.
     */
    private final int type;
    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public PermissionDialog(Activity activity, int type) {
        super(activity);
        this.type = type;
    }

    public final void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        ((TextView) findViewById(R.id.tv_permission_content)).setText(type == 1 ? R.string.permission_contacts
                : type == 2 ? R.string.permission_storage : R.string.permission_camera);
        findViewById(R.id.tv_permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no callback runs.
                dismiss();
            }
        });
        findViewById(R.id.tv_permission_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means any prompt or settings page the listener opens comes
                // after this dialog is gone.
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
        });
    }
}
