package unnamed

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvitec.replacement.xjsjhjtbzs.R
import com.ralvitec.replacement.xjsjhjtbzs.bean.SendingCustomBean

/** The receive result page's rows: per kind, how many arrived (张 for photos, 个 otherwise), as SendResultAdapter shows them. */
class ReceiveResultAdapter(context: Context) : BaseQuickAdapter<SendingCustomBean, BaseViewHolder>(R.layout.send_result_item) {

    override fun convert(holder: BaseViewHolder, item: SendingCustomBean) {
        holder.setText(R.id.tv_number, item.progress.toString() + if (item.type == 1) "张" else "个")
        holder.setGone(R.id.tv_line, holder.layoutPosition == data.size - 1)
        when (item.type) {
            1 -> holder.setText(R.id.tv_name, "图片").setImageResource(R.id.iv_type, R.mipmap.re_photo)
            2 -> holder.setText(R.id.tv_name, "视频").setImageResource(R.id.iv_type, R.mipmap.re_video)
            3 -> holder.setText(R.id.tv_name, "文档").setImageResource(R.id.iv_type, R.mipmap.re_word)
            5 -> holder.setText(R.id.tv_name, "音乐").setImageResource(R.id.iv_type, R.mipmap.re_music)
            6 -> holder.setText(R.id.tv_name, "通讯录").setImageResource(R.id.iv_type, R.mipmap.re_contacts)
        }
    }

    /** The kept contacts were inserted: the contacts row counts all of them as received. */
    fun markContactsReceived() {
        data.filter { it.type == 6 }.forEach { it.progress = it.sumNumber }
        notifyDataSetChanged()
    }
}
