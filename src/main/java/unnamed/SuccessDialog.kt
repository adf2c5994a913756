package unnamed

import android.app.Dialog
import android.content.Context
import com.ralvitec.replacement.xjsjhjtbzs.R

/** Tells the receiver that the sender has answered. */
class SuccessDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_success)
    }
}
