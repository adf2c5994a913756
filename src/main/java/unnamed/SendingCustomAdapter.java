package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralvitec.replacement.xjsjhjtbzs.R;
import com.ralvitec.replacement.xjsjhjtbzs.bean.SendingCustomBean;

import org.jetbrains.annotations.NotNull;

public final class SendingCustomAdapter extends BaseQuickAdapter<SendingCustomBean, BaseViewHolder> {
  @NotNull
  public Context context;

  public boolean sending;

  public SendingCustomAdapter(@NotNull Context mContext, boolean sending) {
    super(R.layout.sending_fun_item);
    this.context = mContext;
    this.sending = sending;
  }

  @Override
  public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull SendingCustomBean sendingCustomBean) {
    TextView textView = (AppCompatTextView) baseViewHolder.getView(R.id.tv_number);
    TextView textView1 = (AppCompatTextView) baseViewHolder.getView(R.id.tv_info);
    TextView textView2 = (AppCompatTextView) baseViewHolder.getView(R.id.tv_name);
    View linaer4 = baseViewHolder.getView(R.id.tv_line);
    AppCompatImageView appCompatImageView = (AppCompatImageView) baseViewHolder.getView(R.id.iv_icon);
    // Shows the count as progress over total, for example "3/10".
    textView.setText(sendingCustomBean.getProgress() + "/" + sendingCustomBean.getSumNumber());
    // Hides the divider only on the last row, so there is no trailing line under the list.
    linaer4.setVisibility(baseViewHolder.getPosition() == getData().size() - 1 ? View.GONE : View.VISIBLE);
    // A progress of 0 means waiting, below the total means in progress, and otherwise done; for
    // example, 3/10 shows in progress and 10/10 shows done. The sending flag chooses between send
    // and receive wording.
    textView1.setText(sendingCustomBean.getProgress() == 0 ? (sending ? "等待发送..." : "等待接收...") :
            (sendingCustomBean.getProgress() < sendingCustomBean.getSumNumber() ? (sending ?
                    "正在发送..." : "正在接收...") : "已完成"));
    // Only types 1, 2, 3, 5 and 6 set a label and icon. Any other value sets neither, so the row
    // keeps what its view holder last showed.
    switch (sendingCustomBean.getType()) {
      case 1:
        textView2.setText("图片");
        appCompatImageView.setImageResource(R.mipmap.choose_photo);
        break;
      case 2:
        textView2.setText("视频");
        appCompatImageView.setImageResource(R.mipmap.choose_video);
        break;
      case 3:
        textView2.setText("文档");
        appCompatImageView.setImageResource(R.mipmap.choose_word);
        break;
      case 5:
        textView2.setText("音乐");
        appCompatImageView.setImageResource(R.mipmap.choose_music);
        break;
      case 6:
        textView2.setText("通讯录");
        appCompatImageView.setImageResource(R.mipmap.choose_contacts);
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
