/*
 * Shows a QR code that lets another device connect to this one and send data over the local
 * network. initView builds an ErCodeBean from this device's IP address and the item counts held in
 * TransferSource, turns it into Gson JSON and draws that JSON as a QR bitmap. It then registers a
 * CommandListener with LanTransfer. onContent saves the received text as receiveIp and, 1.5
 * seconds later on the UI thread, sends a command of kind 2 back to it. onReady opens
 * TransmitActivity in send mode with that address and closes this screen.
 */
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

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CommandListener;
import unnamed.NetworkUtils;
import unnamed.LanTransfer;
import unnamed.ClickBinder;
import unnamed.QrCodeUtils;
import unnamed.TransferSource;
import unnamed.TitleBarStyle;
import unnamed.UpdateDialog;

public final class SendResourceActivity extends BaseActivity {
   @NotNull
   public String receiveIp = "0.0.0.0";
   @NotNull
   public ErCodeBean erCodeBean = new ErCodeBean();
   @NotNull
   public Map<Integer, View> cachedViews = new LinkedHashMap<>();

   @NotNull
   public final String getReceiveIp() {
      return this.receiveIp;
   }

   public final void setReceiveIp(@NotNull String value) {
      // Throws at once if a null reaches this setter from Java code.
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
      // Fails with a named exception if rl_top is absent from activity_send, rather than failing
      // later inside apply.
      Intrinsics.checkNotNullExpressionValue(topLayout, "rl_top");
      titleBarStyle.apply(this, topLayout);
      this.drakStatusBar();
      // Takes the totals and per-category counts from TransferSource once. Selections changed
      // after this point do not appear in the QR code.
      this.erCodeBean = new ErCodeBean(NetworkUtils.getIpAddress(this), TransferSource.getTotalSize(), TransferSource.getPhotoList().size(), TransferSource.getVideoList().size(), TransferSource.getDocumentsList().size(), TransferSource.getAudioList().size(), TransferSource.getContactList().size());
      ((AppCompatTextView)this.findCachedView(R.id.tv_send_name)).setText(Intrinsics.stringPlus("打开", this.getResources().getString(R.string.app_name)));
      ((ImageView)this.findCachedView(R.id.iv_back)).setOnClickListener(view -> onBackClicked(this, view));
      ClickBinder clickBinder = ClickBinder.INSTANCE;
      AppCompatTextView commitView = (AppCompatTextView)this.findCachedView(R.id.tv_commit);
      Intrinsics.checkNotNullExpressionValue(commitView, "tv_commit");
      // The commit button opens an UpdateDialog whose download URL is built from the app_name
      // string plus ".apk".
      clickBinder.bind(commitView, new ClickBinder.OnClickListener() {
         @Override
         public void onClick() {
            (new UpdateDialog(SendResourceActivity.this, new StringBuilder("https://downloads.example/").append(SendResourceActivity.this.getResources().getString(R.string.app_name)).append(".apk").toString())).show();
         }
      });
      // Must run after the erCodeBean assignment above, otherwise the default bean would be
      // serialized instead.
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
            // The callback can arrive off the UI thread, and new Handler() needs the current
            // thread's Looper, so scheduling is moved onto the UI thread first.
            activity.runOnUiThread(() -> scheduleTransfer(activity, content));
         }

         @Override
         public void onReady() {
            System.out.println("TransMitUtils-----------3");
            // Calling finish() after launching TransmitActivity removes this screen from the back
            // stack.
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
            // Delays the reply by 1500 ms on the main looper, then calls startTransfer.
            new Handler().postDelayed(() -> startTransfer(activity, content), 1500L);
         }

         public final void startTransfer(SendResourceActivity activity, String content) {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNullParameter(content, "$content");
            // Sends the same content back through LanTransfer with command kind 2 and a null final
            // argument.
            LanTransfer.INSTANCE.sendCommandAsync(activity, content, 2, null);
         }
      });
   }

   public final void createQrcode(@NotNull String content) {
      // Re-encodes the whole string each time it is called, with 200 passed as the bitmap size
      // argument.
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
         // A missing id is not cached, so a later call tries findViewById again.
         if (view == null) {
            return null;
         }

         map.put(id, view);
      }

      return view;
   }

   /**
    * Static helper behind the back button; it only closes the activity.
    */
   public static final void onBackClicked(SendResourceActivity activity, View view) {
      activity.finish();
   }
}
