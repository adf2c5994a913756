package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.ralvitec.replacement.xjsjhjtbzs.R;

/**
 * Asks before the account is deleted. The app has no server account: deleting removes what it
 * stores for its user.
 */
public class DeleteDialog extends Dialog {
    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public DeleteDialog(Context context, Callback callback) {
        super(context, R.style.DialogTheme2);
        setContentView(R.layout.dialog_delete);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> callback.onConfirm());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            callback.onCancel();
            dismiss();
        });
    }

    public void confirmDelete() {
        UserManager.instance.logout();
        CacheManager.instance.clearCache();
        dismiss();
    }
}
