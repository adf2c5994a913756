package com.ralvitec.replacement.xjsjhjtbzs.bean

/** One progress row of a transfer: the kind, how many are done, and how many in all. */
data class SendingCustomBean(
    val type: Int,
    var progress: Int,
    val sumNumber: Int
)
