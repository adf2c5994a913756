package com.ralvitec.replacement.xjsjhjtbzs.bean

/** One media file or document found by MediaFilesFetcher. */
data class ResourceBean(
    val name: String,
    val path: String,
    val size: Long,
    val dateAdded: Long,
    val mimeType: String,
    val mode_type: Int,
    var isSelect: Boolean,
    val type: Int,
    val duration: Int
)
