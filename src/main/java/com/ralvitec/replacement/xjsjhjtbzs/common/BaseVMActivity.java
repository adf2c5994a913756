package com.ralvitec.replacement.xjsjhjtbzs.common;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvitec.replacement.xjsjhjtbzs.R;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.StatusBarStyler;
import unnamed.NonNull;
import unnamed.KotlinMetadata;
import unnamed.Nullable;
import unnamed.BaseViewModel;

@KotlinMetadata(
    d1 = {"\0&\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\b&\u0018\0*\n\b\0\u0010\u0001*\u0004\u0018\u00010\u00022\u00020\u0003B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010\u000b\u001a\u00020\fJ\b\u0010\r\u001a\u00020\u000eH$J\b\u0010\u000f\u001a\u00020\fH$J\b\u0010\u0010\u001a\u00020\fH\u0004J\b\u0010\u0011\u001a\u00020\fH$J\r\u0010\u0012\u001a\u00028\0H$\u00a2\u0006\u0002\u0010\u0007J\u0012\u0010\u0013\u001a\u00020\f2\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0014R\u001e\u0010\u0005\u001a\u0004\u0018\u00018\0X\u0086\u000e\u00a2\u0006\u0010\n\u0002\u0010\n\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\t\u00a8\u0006\u0016"},
    d2 = {"Lcom/ralvitec/replacement/xjsjhjtbzs/common/BaseVMActivity;", "VM", "Landroidx/lifecycle/ViewModel;", "Landroidx/appcompat/app/AppCompatActivity;", "()V", "viewModel", "getViewModel", "()Landroidx/lifecycle/ViewModel;", "setViewModel", "(Landroidx/lifecycle/ViewModel;)V", "Landroidx/lifecycle/ViewModel;", "drakStatusBar", "", "getLayoutId", "", "initData", "initImmersionBar", "initView", "initViewModel", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "app_huaweisddRelease"},
    k = 1,
    mv = {1, 6, 0},
    xi = 48
)
public abstract class BaseVMActivity<VM extends BaseViewModel> extends AppCompatActivity {
   @Nullable
   public VM viewModel;
   @NonNull
   public Map<Integer, View> viewCache = new LinkedHashMap<>();

   public void clearViews() {
      this.viewCache.clear();
   }

   // Looks up a view by id and caches it once found
   @Nullable
   public View findCachedView(int key) {
      Map<Integer, View> cache = this.viewCache;
      View view = cache.get(key);
      Object result = view;
      if (view == null) {
         view = this.findViewById(key);
         result = view;
         if (view != null) {
            cache.put(key, view);
            result = view;
         }
      }

      return (View)result;
   }

   public final void drakStatusBar() {
      StatusBarStyler.of(this).darkFont(true).statusBarColor(R.color.color_white).apply();
   }

   public abstract int getLayoutId();

   @Nullable
   public final VM getViewModel() {
      return this.viewModel;
   }

   public abstract void initData();

   public final void initImmersionBar() {
      StatusBarStyler.of(this).statusBarColor(R.color.color_white).apply();
   }

   public abstract void initView();

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(this.getLayoutId());
      this.viewModel = this.initViewModel();
      this.initImmersionBar();
      this.initData();
      this.initView();
   }

   public abstract VM initViewModel();

   public final void setViewModel(@Nullable VM viewModel) {
      this.viewModel = viewModel;
   }
}
