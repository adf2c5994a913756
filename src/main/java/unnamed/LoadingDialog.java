package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.ralvitec.replacement.xjsjhjtbzs.R;

/** Shown while the system asks for a permission: says what it is for (type 1 contacts, 2 storage, other camera). */
public final class LoadingDialog extends Dialog {
    private final int type;

    public LoadingDialog(Activity activity, int type) {
        super(activity);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_loading);
        ((TextView) findViewById(R.id.tv_loading_content)).setText(type == 1 ? R.string.permission_contacts
                : type == 2 ? R.string.permission_storage : R.string.permission_camera);
    }
}
