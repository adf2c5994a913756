package com.ralvitec.replacement.xjsjhjtbzs.bean

/** One item to send: a file path, or (type 6) a contact's name and phone. */
data class DataInfoBean(
    val type: Int,
    val path: String? = null,
    val constactName: String? = null,
    val constactPhone: String? = null
)
