package unnamed

import android.view.View

/** Binds a click on a view to a listener that takes no arguments. */
object ClickBinder {
    fun interface OnClickListener {
        fun onClick()
    }

    @JvmStatic
    fun bind(view: View, listener: OnClickListener) {
        view.setOnClickListener { listener.onClick() }
    }
}
