/*
 * A base for screens without a ViewModel. onCreate inflates the layout from getLayoutId and
 * registers the activity with ActivityTracker. It then applies a white status bar and calls
 * initView and then initData. Subclasses can therefore rely on the content view existing in both
 * hooks. findCachedView keeps found views in a map keyed by id.
 */
package com.ralvitec.replacement.xjsjhjtbzs.common;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvitec.replacement.xjsjhjtbzs.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import com.gyf.immersionbar.ImmersionBar;
import unnamed.ActivityTracker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseActivity extends AppCompatActivity {
   @NonNull
   public Map<Integer, View> views = new LinkedHashMap<>();

   /**
    * Needed after the content view is replaced; otherwise findCachedView keeps returning views
    * from the old layout.
    */
   public void clearViews() {
      this.views.clear();
   }

   // Looks up a view by id and caches it once found
   @Nullable
   public View findCachedView(int key) {
      Map<Integer, View> cache = this.views;
      View view = cache.get(key);
      // A null result is never cached, so ids missing from the layout are searched again on every
      // call.
      if (view == null) {
         view = this.findViewById(key);
         if (view != null) {
            cache.put(key, view);
         }
      }

      return view;
   }

   /**
    * Same white bar as initImmersionBar, but with dark status bar text so it stays readable on
    * white.
    */
   public final void drakStatusBar() {
      ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.color_white).init();
   }

   public abstract int getLayoutId();

   public abstract void initData();

   public final void initImmersionBar() {
      ImmersionBar.with(this).statusBarColor(R.color.color_white).init();
   }

   public abstract void initView();

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must run before initView so that findCachedView and findViewById can find the layout's
      // views.
      this.setContentView(this.getLayoutId());
      ActivityTracker helper = ActivityTracker.Companion.getInstance();
      // A null tracker instance throws a NullPointerException here, which aborts the rest of
      // onCreate.
      Intrinsics.checkNotNull(helper);
      helper.add(this);
      this.initImmersionBar();
      this.initView();
      this.initData();
   }
}
