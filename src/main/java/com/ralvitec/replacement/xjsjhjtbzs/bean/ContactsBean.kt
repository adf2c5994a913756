/*
 * One phone contact, with its name's pinyin and a pick flag.
 */
package com.ralvitec.replacement.xjsjhjtbzs.bean

data class ContactsBean(
    val name: String,
    val phone: String,
    var pinyin: String = "",
    var isSelect: Boolean = false
)
