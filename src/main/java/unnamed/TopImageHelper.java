package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.ralvitec.replacement.xjsjhjtbzs.R;

/** Puts the transfer tab's top picture into its image view. */
public final class TopImageHelper {
    public static final TopImageHelper INSTANCE = new TopImageHelper();

    private TopImageHelper() {
    }

    public final void loadImage(Context context, ImageView imageView) {
        imageView.setImageResource(R.mipmap.im_transfer_top);
    }
}
