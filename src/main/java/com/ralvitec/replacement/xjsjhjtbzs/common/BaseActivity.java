package com.ralvitec.replacement.xjsjhjtbzs.common;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvitec.replacement.xjsjhjtbzs.R;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.NullChecks;
import unnamed.StatusBarStyler;
import unnamed.ActivityTracker;
import unnamed.NonNull;
import unnamed.KotlinMetadata;
import unnamed.Nullable;

@KotlinMetadata(
    d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\b&\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0003\u001a\u00020\u0004J\b\u0010\u0005\u001a\u00020\u0006H$J\b\u0010\u0007\u001a\u00020\u0004H&J\b\u0010\b\u001a\u00020\u0004H\u0004J\b\u0010\t\u001a\u00020\u0004H$J\u0012\u0010\n\u001a\u00020\u00042\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0014\u00a8\u0006\r"},
    d2 = {"Lcom/ralvitec/replacement/xjsjhjtbzs/common/BaseActivity;", "Landroidx/appcompat/app/AppCompatActivity;", "()V", "drakStatusBar", "", "getLayoutId", "", "initData", "initImmersionBar", "initView", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "app_huaweisddRelease"},
    k = 1,
    mv = {1, 6, 0},
    xi = 48
)
public abstract class BaseActivity extends AppCompatActivity {
   @NonNull
   public Map<Integer, View> views = new LinkedHashMap<>();

   public void clearViews() {
      this.views.clear();
   }

   // Looks up a view by id and caches it once found
   @Nullable
   public View findCachedView(int key) {
      Map<Integer, View> cache = this.views;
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

   public abstract void initData();

   public final void initImmersionBar() {
      StatusBarStyler.of(this).statusBarColor(R.color.color_white).apply();
   }

   public abstract void initView();

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(this.getLayoutId());
      ActivityTracker helper = ActivityTracker.Companion.getInstance();
      NullChecks.checkNotNull(helper);
      helper.add(this);
      this.initImmersionBar();
      this.initView();
      this.initData();
   }
}
