package unnamed

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/** Keeps a screen's title bar below the status bar. */
object TitleBarStyle {
    @JvmStatic
    fun apply(activity: Activity, view: View) {
        ImmersionBar.setTitleBar(activity, view)
    }
}
