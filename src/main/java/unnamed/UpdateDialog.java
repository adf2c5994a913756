package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvitec.replacement.xjsjhjtbzs.R;

/** Shows where to download the app, as a QR code for the other phone to scan and as text. */
public final class UpdateDialog extends Dialog {
    public UpdateDialog(Context context, String downloadUrl) {
        super(context);
        setContentView(R.layout.dialog_update);
        ((ImageView) findViewById(R.id.iv_download_qr)).setImageBitmap(QrCodeUtils.createQrBitmap(downloadUrl, 200));
        ((TextView) findViewById(R.id.tv_download_url)).setText(downloadUrl);
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }
}
