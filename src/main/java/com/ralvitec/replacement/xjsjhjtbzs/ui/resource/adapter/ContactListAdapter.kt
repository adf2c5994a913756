package com.ralvitec.replacement.xjsjhjtbzs.ui.resource.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvitec.replacement.xjsjhjtbzs.R
import com.ralvitec.replacement.xjsjhjtbzs.bean.ContactsBean

/** The contacts list: name, number and a tick; knows where each first letter of the pinyin starts. */
class ContactListAdapter : BaseQuickAdapter<ContactsBean, BaseViewHolder>(R.layout.item_contact) {

    override fun convert(holder: BaseViewHolder, item: ContactsBean) {
        holder.setText(R.id.tv_contact_name, item.name)
            .setText(R.id.tv_contact_phone, item.phone)
            .setImageResource(R.id.iv_contact_select, if (item.isSelect) R.mipmap.pick_checked else R.mipmap.pick_unchecked)
    }

    fun updateData(list: MutableList<ContactsBean>) = setList(list)

    fun getDataList(): MutableList<ContactsBean> = data

    /** Takes the list itself as the data (the caller dispatches the changes). */
    fun setSourceList(list: MutableList<ContactsBean>) = setNewData(list)

    fun setEmptyLayout(layoutResId: Int) = setEmptyView(layoutResId)

    /** The first row whose pinyin starts with the letter ("#" for any non-letter), or -1. */
    fun getPositionForLetter(letter: String?): Int = data.indexOfFirst { letterOf(it.pinyin) == letter }

    private fun letterOf(pinyin: String): String {
        val first = pinyin.firstOrNull() ?: return "#"
        return if (first in 'A'..'Z') first.toString() else "#"
    }
}
