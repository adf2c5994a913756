package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View
import com.ralvitec.replacement.xjsjhjtbzs.R

/** The sender did not answer: offers to send the request again (onConfirm) or to give up (onDismiss). */
class RetryDialog(context: Context, private val listener: Listener) : Dialog(context) {
    interface Listener {
        fun onDismiss()

        fun onConfirm()
    }

    init {
        setContentView(R.layout.dialog_retry)
        setOnCancelListener { listener.onDismiss() }
        findViewById<View>(R.id.tv_cancel).setOnClickListener { cancel() }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            listener.onConfirm()
        }
    }
}
