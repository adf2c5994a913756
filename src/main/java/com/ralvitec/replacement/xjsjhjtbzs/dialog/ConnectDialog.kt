package com.ralvitec.replacement.xjsjhjtbzs.dialog

import android.app.Dialog
import android.content.Context
import com.ralvitec.replacement.xjsjhjtbzs.R

/** Shown while the receiver waits for the sender to answer its request. */
class ConnectDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_connect)
    }
}
