package com.ralvitec.replacement.xjsjhjtbzs.dialog

import android.app.Dialog
import android.content.Context
import com.ralvitec.replacement.xjsjhjtbzs.R

/** A spinner shown while a picker scans. */
class LodingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_loding)
    }
}
