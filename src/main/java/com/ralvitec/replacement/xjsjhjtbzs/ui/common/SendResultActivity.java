/*
 * Reports how a finished send went, then closes LanTransfer's server. initView loads
 * TransferSource's transfer list and shows the items with progress above zero in a RecyclerView.
 * It sets isAllSend when every item's progress equals its total and shows a full-success message
 * in that case. Otherwise it shows a partial-success message, and a red HTML line lists the count
 * left unsent for each known type. The adapter is created lazily on the first getMAdapter call,
 * and views are cached by id the same way as in the other screens.
 */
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

import com.ralvitec.replacement.xjsjhjtbzs.ui.send.adapter.SendResultAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.ClickBinder;
import unnamed.LanTransfer;
import unnamed.TransferSource;

public final class SendResultActivity extends BaseActivity {
   /**
    * Set only in initView. It is false when any item's progress differs from its sumNumber.
    */
   public boolean isAllSend;
   @NotNull
   public final Lazy<SendResultAdapter> adapterDelegate;
   @NotNull
   public List<SendingCustomBean> mList;
   @NotNull
   public Map<Integer, View> cachedViews;

   public SendResultActivity() {
      // LazyKt.lazy without a mode is synchronized, so the factory runs at most once even if
      // getMAdapter races.
      this.adapterDelegate = LazyKt.lazy(MAdapterFactory.INSTANCE);
      this.mList = new ArrayList<>();
      this.cachedViews = new LinkedHashMap<>();
   }

   // Creates the adapter behind SendResultActivity's lazy mAdapter.
   static final class MAdapterFactory extends Lambda<SendResultAdapter> implements Function0<SendResultAdapter> {
      public static final MAdapterFactory INSTANCE = new MAdapterFactory();

      public MAdapterFactory() {
         super(0);
      }

      @Override
      @NotNull
      public final SendResultAdapter invoke() {
         return new SendResultAdapter();
      }
   }

   @NotNull
   public final SendResultAdapter getMAdapter() {
      return this.adapterDelegate.getValue();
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
      // Runs first in initView, before any list or view work on this screen.
      LanTransfer.INSTANCE.closeServer(this);
      this.drakStatusBar();
      // Replaces the empty list from the constructor, so later loops see TransferSource's current
      // data.
      this.mList = TransferSource.getTransferList();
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
         // An item with progress 0 is hidden from the list but still counts in the all-sent check
         // and in the failure text below.
         if (item.getProgress() > 0) {
            startedItems.add(item);
         }
      }

      // Copies the filtered items into a new mutable list, so the adapter does not share storage
      // with mList.
      List startedList = CollectionsKt.toMutableList(startedItems);
      adapter.setList(startedList);
      ClickBinder clickBinder = ClickBinder.INSTANCE;
      AppCompatTextView commitView = (AppCompatTextView)this.findCachedView(R.id.tv_commit);
      Intrinsics.checkNotNullExpressionValue(commitView, "tv_commit");
      clickBinder.bind(commitView, new ClickBinder.OnClickListener() {
         @Override
         public void onClick() {
            SendResultActivity.this.finish();
         }
      });
      StringBuffer buffer = new StringBuffer();
      buffer.append("其中有");
      Iterable<SendingCustomBean> beans = this.mList;
      boolean allSent;
      // An empty list counts as all sent, so the success text shows even when nothing was
      // transferred.
      if (beans instanceof Collection && ((Collection<?>)beans).isEmpty()) {
         allSent = true;
      } else {
         Iterator<SendingCustomBean> beanIterator = beans.iterator();

         while(true) {
            if (beanIterator.hasNext()) {
               SendingCustomBean bean = beanIterator.next();
               // An item counts as done only when progress equals sumNumber exactly. If progress
               // is higher than sumNumber, isAllSend is cleared, yet the text below adds nothing
               // for that item.
               if (bean.getSumNumber() - bean.getProgress() == 0) {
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
         // Example: an item of type 1 with sumNumber 5 and progress 3 gives remaining 2 and
         // appends "2" plus the picture suffix.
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
            // An unknown type appends nothing, and continue moves straight on to the next item.
            default:
               continue;
            }

            buffer.append(builder.append(suffix).toString());
         }
      }

      // The buffer always starts with its prefix and is used only in the partial-success branch,
      // where tv_info is also made visible.
      if (this.isAllSend) {
         ((AppCompatTextView)this.findCachedView(R.id.tv_state)).setText("全部发送成功");
         ((AppCompatTextView)this.findCachedView(R.id.tv_info)).setVisibility(View.GONE);
      } else {
         ((AppCompatTextView)this.findCachedView(R.id.tv_state)).setText("部分发送成功");
         ((AppCompatTextView)this.findCachedView(R.id.tv_info)).setVisibility(View.VISIBLE);
         // The trailing red font tag is real HTML, which Html.fromHtml turns into colored text.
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
         // A missing id returns null without caching, so the lookup is repeated on each call.
         if (view == null) {
            return null;
         }

         map.put(id, view);
      }

      return view;
   }
}
