/*
 * Binds each SendingCustomBean to a sending_fun_item row showing live progress as progress/sum, a
 * status line, and a category name and icon chosen by type. The send flag, given at construction,
 * picks between sending and receiving wording for the waiting and in-progress states; the finished
 * text is shared. convert reads the flag at bind time, so a change through setSend shows only on
 * rows bound afterwards.
 */
package com.ralvitec.replacement.xjsjhjtbzs.ui.send.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralvitec.replacement.xjsjhjtbzs.R;
import com.ralvitec.replacement.xjsjhjtbzs.bean.SendingCustomBean;

public final class SendingAdapter extends BaseQuickAdapter<SendingCustomBean, BaseViewHolder> {
    @NonNull
    public Context mContext;
    /**
     * True selects the sending wording, false the receiving wording.
     */
    public boolean send;

    public SendingAdapter(@NonNull Context mContext, boolean send) {
        super(R.layout.sending_fun_item);
        this.mContext = mContext;
        this.send = send;
    }

    public boolean isSend() {
        return send;
    }

    @NonNull
    public Context getMContext() {
        return mContext;
    }

    public void setMContext(@NonNull Context mContext) {
        this.mContext = mContext;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull SendingCustomBean customBean) {
        AppCompatTextView tvNumber = baseViewHolder.getView(R.id.tv_number);
        TextView tvName = baseViewHolder.getView(R.id.tv_send_status);
        AppCompatTextView tvTitleName = baseViewHolder.getView(R.id.tv_name);
        View vLine = baseViewHolder.getView(R.id.tv_line);
        AppCompatImageView iv = baseViewHolder.getView(R.id.iv_type);
        // Progress 3 with sum 10 shows as 3/10.
        tvNumber.setText(customBean.getProgress() + "/" + customBean.getSumNumber());
        vLine.setVisibility(baseViewHolder.getPosition() == getData().size() - 1 ? View.GONE : View.VISIBLE);
        // Zero progress counts as waiting even when the sum is also zero, because this check runs
        // first.
        if (customBean.getProgress() == 0) {
            tvName.setText(send ? "等待发送..." : "等待接收...");
        } else if (customBean.getProgress() < customBean.getSumNumber()) {
            // Progress strictly between zero and the sum counts as in progress; 3 of 10 lands
            // here.
            tvName.setText(send ? "正在发送..." : "正在接收...");
        } else {
            // Progress equal to or above the sum, such as 10 of 10, counts as finished.
            tvName.setText("已完成");
        }
        switch (customBean.getType()) {
            case 2://视频
                tvTitleName.setText("视频");
                iv.setImageResource(R.mipmap.choose_video);
                break;
            case 6://通讯录
                tvTitleName.setText("通讯录");
                iv.setImageResource(R.mipmap.choose_contacts);
                break;
            case 5://音乐
                tvTitleName.setText("音乐");
                iv.setImageResource(R.mipmap.choose_music);
                break;
            case 3://文档
                tvTitleName.setText("文档");
                iv.setImageResource(R.mipmap.choose_word);
                break;
            case 1://图片
                tvTitleName.setText("图片");
                iv.setImageResource(R.mipmap.choose_photo);
                break;
        }
    }
}
