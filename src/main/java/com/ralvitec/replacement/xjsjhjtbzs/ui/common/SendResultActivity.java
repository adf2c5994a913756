package com.ralvitec.replacement.xjsjhjtbzs.ui.common;

import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitec.replacement.xjsjhjtbzs.R;
import com.ralvitec.replacement.xjsjhjtbzs.bean.SendingCustomBean;
import com.ralvitec.replacement.xjsjhjtbzs.common.BaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ClickBinder;
import unnamed.Intrinsics;
import unnamed.LanTransfer;
import unnamed.Lazy;
import unnamed.LazyKt;
import unnamed.NotNull;
import unnamed.Metadata;
import unnamed.Nullable;
import unnamed.SendResultAdapter;
import unnamed.SendingRepository;
import unnamed.qc2;

@Metadata(
   d1 = {"\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005¢\u0006\u0002\u0010\u0002J\b\u0010\u0011\u001a\u00020\u0012H\u0014J\b\u0010\u0013\u001a\u00020\u0014H\u0016J\b\u0010\u0015\u001a\u00020\u0014H\u0014R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0003\u0010\u0005\"\u0004\b\u0006\u0010\u0007R\u001b\u0010\b\u001a\u00020\t8FX\u0086\u0084\u0002¢\u0006\f\n\u0004\b\f\u0010\r\u001a\u0004\b\n\u0010\u000bR\u0014\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fX\u0082\u000e¢\u0006\u0002\n\u0000¨\u0006\u0016"},
   d2 = {"Lcom/ralvitec/replacement/xjsjhjtbzs/ui/common/SendResultActivity;", "Lcom/ralvitec/replacement/xjsjhjtbzs/common/BaseActivity;", "()V", "isAllSend", "", "()Z", "setAllSend", "(Z)V", "mAdapter", "Lcom/ralvitec/replacement/xjsjhjtbzs/ui/send/adapter/SendResultAdapter;", "getMAdapter", "()Lcom/ralvitec/replacement/xjsjhjtbzs/ui/send/adapter/SendResultAdapter;", "mAdapter$delegate", "Lkotlin/Lazy;", "mList", "", "Lcom/ralvitec/replacement/xjsjhjtbzs/bean/SendingCustomBean;", "getLayoutId", "", "initData", "", "initView", "app_huaweisddRelease"},
   k = 1,
   mv = {1, 6, 0},
   xi = 48
)
public final class SendResultActivity extends BaseActivity {
   public boolean isAllSend;
   @NotNull
   public final Lazy mAdapter$delegate;
   @NotNull
   public List<SendingCustomBean> mList;
   @NotNull
   public Map<Integer, View> cachedViews;

   public SendResultActivity() {
      this.mAdapter$delegate = LazyKt.lazy(SendResultActivity$1.INSTANCE);
      this.mList = new ArrayList<>();
      this.cachedViews = new LinkedHashMap<>();
   }

   @NotNull
   public final SendResultAdapter getMAdapter() {
      return (SendResultAdapter)this.mAdapter$delegate.getValue();
   }

   @Override
   public void initData() {
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_send_result;
   }

   @Override
   public void initView() {
      LanTransfer.INSTANCE.closeServer(this);
      this.initDarkStatusBar();
      this.mList = SendingRepository.INSTANCE.getSendingList();
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      ((RecyclerView)this.findCachedView(R.id.rc_list)).setLayoutManager(layoutManager);
      ((RecyclerView)this.findCachedView(R.id.rc_list)).setAdapter(this.getMAdapter());
      SendResultAdapter adapter = this.getMAdapter();
      Intrinsics.checkNotNull(adapter);
      Iterable<SendingCustomBean> source = this.mList;
      Collection<SendingCustomBean> startedItems = new ArrayList<>();
      Iterator<SendingCustomBean> sourceIterator = source.iterator();

      // Only items that made some progress are listed.
      while(sourceIterator.hasNext()) {
         SendingCustomBean item = sourceIterator.next();
         if (item.getProgress() > 0) {
            startedItems.add(item);
         }
      }

      List startedList = qc2.L4(startedItems);
      adapter.setData(startedList);
      ClickBinder clickBinder = ClickBinder.INSTANCE;
      AppCompatTextView commitView = (AppCompatTextView)this.findCachedView(R.id.tv_commit);
      Intrinsics.checkNotNullExpressionValue(commitView, "tv_commit");
      clickBinder.bind(commitView, new ClickBinder.OnClick() {
         @Override
         public void onClick() {
            SendResultActivity.this.finish();
         }
      });
      StringBuffer buffer = new StringBuffer();
      buffer.append("其中有");
      Iterable<SendingCustomBean> beans = this.mList;
      boolean allSent;
      if (beans instanceof Collection && ((Collection<?>)beans).isEmpty()) {
         allSent = true;
      } else {
         Iterator<SendingCustomBean> beanIterator = beans.iterator();

         while(true) {
            if (beanIterator.hasNext()) {
               SendingCustomBean bean = beanIterator.next();
               boolean finished;
               if (bean.getSumNumber() - bean.getProgress() == 0) {
                  finished = true;
               } else {
                  finished = false;
               }

               if (finished) {
                  continue;
               }

               allSent = false;
               break;
            }

            allSent = true;
            break;
         }
      }

      this.isAllSend = allSent;
      Iterator<SendingCustomBean> listIterator = this.mList.iterator();

      while(listIterator.hasNext()) {
         SendingCustomBean item = listIterator.next();
         StringBuilder builder;
         String suffix;
         int remaining = item.getSumNumber() - item.getProgress();
         if (remaining > 0) {
            switch(item.getType()) {
            case 1:
               builder = new StringBuilder();
               builder.append(remaining);
               suffix = "张图片、";
               break;
            case 2:
               builder = new StringBuilder();
               builder.append(remaining);
               suffix = "个视频、";
               break;
            case 3:
               builder = new StringBuilder();
               builder.append(remaining);
               suffix = "个文档、";
               break;
            case 4:
               builder = new StringBuilder();
               builder.append(remaining);
               suffix = "个应用、";
               break;
            case 5:
               builder = new StringBuilder();
               builder.append(remaining);
               suffix = "个音乐、";
               break;
            case 6:
               builder = new StringBuilder();
               builder.append(remaining);
               suffix = "个联系人、";
               break;
            default:
               continue;
            }

            buffer.append(builder.append(suffix).toString());
         }
      }

      if (this.isAllSend) {
         ((AppCompatTextView)this.findCachedView(R.id.tv_state)).setText("全部发送成功");
         ((AppCompatTextView)this.findCachedView(R.id.tv_info)).setVisibility(8);
      } else {
         ((AppCompatTextView)this.findCachedView(R.id.tv_state)).setText("部分发送成功");
         ((AppCompatTextView)this.findCachedView(R.id.tv_info)).setVisibility(0);
         String html = Intrinsics.stringPlus(buffer.toString(), "<font color='#FF1F1F'>发送失败</font>");
         ((AppCompatTextView)this.findCachedView(R.id.tv_info)).setText(Html.fromHtml(html));
      }
   }

   public final boolean isAllSend() {
      return this.isAllSend;
   }

   public final void setAllSend(boolean value) {
      this.isAllSend = value;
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
}
