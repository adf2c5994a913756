package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.ralvitec.replacement.xjsjhjtbzs.R;

/**
 * Asks before the agreement is revoked; confirming hands over to the callback and closes.
 */
public class RevokeDialog extends Dialog {
    public interface Callback {
        void onConfirm();
    }

    public RevokeDialog(Context context, Callback callback) {
        super(context, R.style.DialogTheme2);
        setContentView(R.layout.dialog_revoke);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            callback.onConfirm();
            dismiss();
        });
    }
}
