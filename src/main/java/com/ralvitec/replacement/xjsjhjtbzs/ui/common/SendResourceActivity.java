package com.ralvitec.replacement.xjsjhjtbzs.ui.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralvitec.replacement.xjsjhjtbzs.R;
import com.ralvitec.replacement.xjsjhjtbzs.bean.ErCodeBean;
import com.ralvitec.replacement.xjsjhjtbzs.common.BaseActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.transmit.TransmitActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.CommandListener;
import unnamed.DeviceUtils;
import unnamed.Gson;
import unnamed.Intrinsics;
import unnamed.LanTransfer;
import unnamed.ClickBinder;
import unnamed.Metadata;
import unnamed.NotNull;
import unnamed.Nullable;
import unnamed.QrCodeUtils;
import unnamed.ResourceManager;
import unnamed.TitleBarStyle;
import unnamed.UpdateDialog;
import unnamed.UrlBuilder;

@Metadata(
   d1 = {"\u0000,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\u0005¢\u0006\u0002\u0010\u0002J\u000e\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\nJ\b\u0010\u0012\u001a\u00020\u0013H\u0014J\b\u0010\u0014\u001a\u00020\u0010H\u0016J\b\u0010\u0015\u001a\u00020\u0010H\u0014R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e¨\u0006\u0016"},
   d2 = {"Lcom/ralvitec/replacement/xjsjhjtbzs/ui/common/SendResourceActivity;", "Lcom/ralvitec/replacement/xjsjhjtbzs/common/BaseActivity;", "()V", "erCodeBean", "Lcom/ralvitec/replacement/xjsjhjtbzs/bean/ErCodeBean;", "getErCodeBean", "()Lcom/ralvitec/replacement/xjsjhjtbzs/bean/ErCodeBean;", "setErCodeBean", "(Lcom/ralvitec/replacement/xjsjhjtbzs/bean/ErCodeBean;)V", "receiveIp", "", "getReceiveIp", "()Ljava/lang/String;", "setReceiveIp", "(Ljava/lang/String;)V", "createQrcode", "", "content", "getLayoutId", "", "initData", "initView", "app_huaweisddRelease"},
   k = 1,
   mv = {1, 6, 0},
   xi = 48
)
public final class SendResourceActivity extends BaseActivity {
   @NotNull
   public String receiveIp = "0.0.0.0";
   @NotNull
   public ErCodeBean erCodeBean = new ErCodeBean(null, 0L, 0, 0, 0, 0, 0, 127, null);
   @NotNull
   public Map<Integer, View> cachedViews = new LinkedHashMap<>();

   @NotNull
   public final String getReceiveIp() {
      return this.receiveIp;
   }

   public final void setReceiveIp(@NotNull String value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.receiveIp = value;
   }

   @NotNull
   public final ErCodeBean getErCodeBean() {
      return this.erCodeBean;
   }

   public final void setErCodeBean(@NotNull ErCodeBean value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.erCodeBean = value;
   }

   @Override
   public void initData() {
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_send;
   }

   @Override
   public void initView() {
      TitleBarStyle titleBarStyle = TitleBarStyle.INSTANCE;
      RelativeLayout topLayout = (RelativeLayout)this.findCachedView(R.id.rl_top);
      Intrinsics.checkNotNullExpressionValue(topLayout, "rl_top");
      titleBarStyle.applyTo(this, topLayout);
      this.initDarkStatusBar();
      this.erCodeBean = new ErCodeBean(DeviceUtils.getDeviceName(this), ResourceManager.INSTANCE.getTotalSize(), ResourceManager.INSTANCE.getPhotoList().size(), ResourceManager.INSTANCE.getVideoList().size(), ResourceManager.INSTANCE.getDocumentList().size(), ResourceManager.INSTANCE.getAppList().size(), ResourceManager.INSTANCE.getContactList().size());
      ((AppCompatTextView)this.findCachedView(R.id.tv_send_name)).setText(Intrinsics.stringPlus("打开", this.getResources().getString(R.string.app_name)));
      ((ImageView)this.findCachedView(R.id.iv_back)).setOnClickListener(view -> onBackClicked(this, view));
      ClickBinder clickBinder = ClickBinder.INSTANCE;
      AppCompatTextView commitView = (AppCompatTextView)this.findCachedView(R.id.tv_commit);
      Intrinsics.checkNotNullExpressionValue(commitView, "tv_commit");
      clickBinder.bind(commitView, new ClickBinder.OnClick() {
         @Override
         public void onClick() {
            (new UpdateDialog(SendResourceActivity.this, UrlBuilder.create("https://downloads.example/").append(SendResourceActivity.this.getResources().getString(R.string.app_name)).append(".apk").toString())).show();
         }
      });
      String json = (new Gson()).toJson(this.erCodeBean);
      Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(erCodeBean)");
      this.createQrcode(json);
      LanTransfer.INSTANCE.startListening(this, new CommandListener() {
         @Override
         public void onContent(@NotNull String content) {
            Intrinsics.checkNotNullParameter(content, "content");
            System.out.println("TransMitUtils-----------1");
            SendResourceActivity.this.setReceiveIp(content);
            SendResourceActivity activity = SendResourceActivity.this;
            activity.runOnUiThread(() -> scheduleTransfer(activity, content));
         }

         @Override
         public void onReady() {
            System.out.println("TransMitUtils-----------3");
            SendResourceActivity.this.startActivity((new Intent(SendResourceActivity.this, TransmitActivity.class)).putExtra("isSend", true).putExtra("receiveIp", SendResourceActivity.this.getReceiveIp()));
            SendResourceActivity.this.finish();
         }

         @Override
         public void onStop() {
            CommandListener.DefaultImpls.onStop(this);
         }

         @Override
         public void onClose() {
         }

         // Waits briefly before sending to the receiver.
         public final void scheduleTransfer(SendResourceActivity activity, String content) {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNullParameter(content, "$content");
            new Handler().postDelayed(() -> startTransfer(activity, content), 1500L);
         }

         public final void startTransfer(SendResourceActivity activity, String content) {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNullParameter(content, "$content");
            LanTransfer.transferFile$default(LanTransfer.INSTANCE, activity, content, 2, null, 4, null);
         }
      });
   }

   public final void createQrcode(@NotNull String content) {
      Bitmap bitmap = QrCodeUtils.createQrBitmap(content, 200);
      ((AppCompatImageView)this.findCachedView(R.id.im_ercode)).setImageBitmap(bitmap);
   }

   @Override
   public void clearViews() {
      this.cachedViews.clear();
   }

   // Looks views up once and keeps them by id.
   @Override
   @Nullable
   public View findCachedView(int id) {
      Map<Integer, View> map = this.cachedViews;
      View view = map.get(id);
      if (view == null) {
         view = this.findViewById(id);
         if (view == null) {
            return null;
         }

         map.put(id, view);
      }

      return view;
   }

   public static final void onBackClicked(SendResourceActivity activity, View view) {
      activity.finish();
   }
}
