package unnamed;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Plain stand-in for the app's ad/consent gate and ad container, which are not rebuilt:
 * requestAndRun runs the action at once, setupPager leaves the container empty.
 */
public final class FragmentHelper {
    private FragmentHelper() {
    }

    public static void requestAndRun(FragmentActivity activity, boolean showAd, Function0<Unit> action) {
        action.invoke();
    }

    public static void setupPager(FragmentActivity activity, FrameLayout container, int position) {
    }
}
