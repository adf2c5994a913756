/*
 * Binds transfer items into list rows, each showing a progress count, a status line, and a label
 * and icon chosen by item type. The status depends on progress and on the sending flag, which is
 * set at construction or through setSending. That flag picks between send and receive wording for
 * the waiting and in-progress states.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralvitec.replacement.xjsjhjtbzs.R;
import com.ralvitec.replacement.xjsjhjtbzs.bean.SendingCustomBean;

import org.jetbrains.annotations.NotNull;

public final class SendingCustomAdapter extends BaseQuickAdapter<SendingCustomBean, BaseViewHolder> {
  @NotNull
  public Context context;

  /**
   * Changing this does not redraw rows already shown; they pick up the new value the next time
   * they are bound.
   */
  public boolean sending;

  public SendingCustomAdapter(@NotNull Context context, boolean sending) {
    // Each row is inflated from this layout, which must contain every view id looked up in
    // convert.
    super(R.layout.sending_fun_item);
    this.context = context;
    this.sending = sending;
  }

  @Override
  public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull SendingCustomBean sendingCustomBean) {
    TextView numberView = baseViewHolder.getView(R.id.tv_number);
    TextView statusView = baseViewHolder.getView(R.id.tv_info);
    TextView nameView = baseViewHolder.getView(R.id.tv_name);
    View lineView = baseViewHolder.getView(R.id.tv_line);
    AppCompatImageView iconView = baseViewHolder.getView(R.id.iv_icon);
    numberView.setText(sendingCustomBean.getProgress() + "/" + sendingCustomBean.getSumNumber());
    // Hides the divider on the last row only; with 3 items, the row at position 2 hides it and
    // rows 0 and 1 show it.
    lineView.setVisibility(baseViewHolder.getPosition() == getData().size() - 1 ? View.GONE : View.VISIBLE);
    // With a total of 5, progress 0 gives the waiting text and 3 gives the in-progress text.
    // Progress 5 or more gives the completed text, which is the same whether sending or receiving.
    statusView.setText(sendingCustomBean.getProgress() == 0 ? (sending ? "等待发送..." : "等待接收...") :
            (sendingCustomBean.getProgress() < sendingCustomBean.getSumNumber() ? (sending ?
                    "正在发送..." : "正在接收...") : "已完成"));
    // Type values other than those listed set neither the name nor the icon here.
    switch (sendingCustomBean.getType()) {
      case 1:
        nameView.setText("图片");
        iconView.setImageResource(R.mipmap.choose_photo);
        break;
      case 2:
        nameView.setText("视频");
        iconView.setImageResource(R.mipmap.choose_video);
        break;
      case 3:
        nameView.setText("文档");
        iconView.setImageResource(R.mipmap.choose_word);
        break;
      case 5:
        nameView.setText("音乐");
        iconView.setImageResource(R.mipmap.choose_music);
        break;
      case 6:
        nameView.setText("通讯录");
        iconView.setImageResource(R.mipmap.choose_contacts);
        break;
    }
  }

  public final boolean getSending() {
    return sending;
  }

  public final void setSending(boolean sending) {
    this.sending = sending;
  }

  @NotNull
  public final Context getContext() {
    return context;
  }

  public final void setContext(@NotNull Context context) {
    this.context = context;
  }
}
