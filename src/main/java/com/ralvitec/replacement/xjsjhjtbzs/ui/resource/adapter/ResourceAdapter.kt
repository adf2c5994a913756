/*
 * Binds each ResourceBean to a row: its name, a readable size, the icon for the adapter's kind and
 * a tick that follows isSelect. The kind is fixed when the adapter is built, so it picks the
 * layout and the icon for every row alike.
 */
package com.ralvitec.replacement.xjsjhjtbzs.ui.resource.adapter

import android.text.format.Formatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvitec.replacement.xjsjhjtbzs.R
import com.ralvitec.replacement.xjsjhjtbzs.bean.ResourceBean

/** A picker's rows (type 1 photos, 2 videos: grid cells; 3 documents, other music: list rows) with a tick each. */
class ResourceAdapter(val type: Int) : BaseQuickAdapter<ResourceBean, BaseViewHolder>(
    if (type == 1 || type == 2) R.layout.item_resource_grid else R.layout.item_resource_list
) {
    /**
     * The icon comes from the adapter's type, not the item's, so all rows share one. Any type
     * other than 1 to 3 shows the music icon. formatFileSize turns bytes into text, e.g. 1536000
     * becomes "1.54 MB" on current Android.
     */
    override fun convert(holder: BaseViewHolder, item: ResourceBean) {
        holder.setText(R.id.tv_resource_name, item.name)
            .setText(R.id.tv_resource_size, Formatter.formatFileSize(context, item.size))
            .setImageResource(
                R.id.iv_resource_icon, when (type) {
                    1 -> R.mipmap.pick_photo
                    2 -> R.mipmap.pick_video
                    3 -> R.mipmap.pick_document
                    else -> R.mipmap.pick_music
                }
            )
            .setImageResource(R.id.iv_resource_select, if (item.isSelect) R.mipmap.pick_checked else R.mipmap.pick_unchecked)
    }
}
