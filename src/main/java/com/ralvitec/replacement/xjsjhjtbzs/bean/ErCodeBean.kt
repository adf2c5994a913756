package com.ralvitec.replacement.xjsjhjtbzs.bean

/** What the sender's QR code carries (as Gson JSON): its address, the total size and the count per kind. */
data class ErCodeBean(
    var ipadress: String? = null,
    var size: Long = 0,
    var photoListSize: Int = 0,
    var videoList: Int = 0,
    var documentsList: Int = 0,
    var audioList: Int = 0,
    var contactList: Int = 0
)
