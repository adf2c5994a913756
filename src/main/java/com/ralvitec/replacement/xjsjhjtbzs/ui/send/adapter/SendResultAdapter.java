/*
 * Binds each SendingCustomBean to a send_result_item row that summarises a finished transfer. Each
 * row shows a count with a unit word, a category name and icon chosen by type, and a divider under
 * every row except the last.
 */
package com.ralvitec.replacement.xjsjhjtbzs.ui.send.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralvitec.replacement.xjsjhjtbzs.R;
import com.ralvitec.replacement.xjsjhjtbzs.bean.SendingCustomBean;

public final class SendResultAdapter extends BaseQuickAdapter<SendingCustomBean, BaseViewHolder> {

    public SendResultAdapter() {
        super(R.layout.send_result_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull SendingCustomBean customBean) {
        AppCompatTextView tvNumber = baseViewHolder.getView(R.id.tv_number);
        AppCompatTextView tvName = baseViewHolder.getView(R.id.tv_name);
        View vLine = baseViewHolder.getView(R.id.tv_line);
        AppCompatImageView iv = baseViewHolder.getView(R.id.iv_type);
        // Only type 1 uses the first unit suffix; every other type gets the second, including
        // types the switch below does not name.
        if (customBean.getType() == 1) {
            tvNumber.setText(customBean.getProgress() + "张");
        } else {
            tvNumber.setText(customBean.getProgress() + "个");
        }
        // The divider is hidden only on the final row; with three items, position 2 equals size 3
        // minus 1 and gets GONE.
        vLine.setVisibility(baseViewHolder.getPosition() == getData().size() - 1 ? View.GONE : View.VISIBLE);
        // Types other than 1, 2, 3, 5 and 6 match no case, so the name and icon are left as they
        // were.
        switch (customBean.getType()) {
            case 2://视频
                tvName.setText("视频");
                iv.setImageResource(R.mipmap.re_video);
                break;
            case 6://通讯录
                tvName.setText("通讯录");
                iv.setImageResource(R.mipmap.re_contacts);
                break;
            case 5://音乐
                tvName.setText("音乐");
                iv.setImageResource(R.mipmap.re_music);
                break;
            case 3://文档
                tvName.setText("文档");
                iv.setImageResource(R.mipmap.re_word);
                break;
            case 1://图片
                tvName.setText("图片");
                iv.setImageResource(R.mipmap.re_photo);
                break;
        }
    }
}
