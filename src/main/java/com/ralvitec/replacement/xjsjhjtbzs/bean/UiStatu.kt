package com.ralvitec.replacement.xjsjhjtbzs.bean

/** What a picker screen shows: whether a scan is running, and the lists it found. */
data class UiStatu(
    val isLoading: Boolean = false,
    val images: MutableList<ResourceBean> = mutableListOf(),
    val videos: MutableList<ResourceBean> = mutableListOf(),
    val audios: MutableList<ResourceBean> = mutableListOf(),
    val documents: MutableList<ResourceBean> = mutableListOf(),
    val contacts: MutableList<ContactsBean> = mutableListOf()
)
