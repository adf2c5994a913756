/*
 * A base for screens that own a ViewModel of type VM. onCreate inflates the layout and asks the
 * subclass for a ViewModel through initViewModel, then stores it. It then applies a white status
 * bar and calls initData before initView, the reverse of BaseActivity. findCachedView caches views
 * that were found, keyed by id, until clearViews empties the map.
 */
package com.ralvitec.replacement.xjsjhjtbzs.common;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvitec.replacement.xjsjhjtbzs.R;

import java.util.LinkedHashMap;
import java.util.Map;

import com.gyf.immersionbar.ImmersionBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

public abstract class BaseVMActivity<VM extends ViewModel> extends AppCompatActivity {
   /**
    * Null until onCreate stores the result of initViewModel, so reads made before then through
    * getViewModel return null.
    */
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
      if (view == null) {
         view = this.findViewById(key);
         // Only found views are cached; missing ids are looked up again on each call.
         if (view != null) {
            cache.put(key, view);
         }
      }

      return view;
   }

   public final void drakStatusBar() {
      ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.color_white).init();
   }

   public abstract int getLayoutId();

   @Nullable
   public final VM getViewModel() {
      return this.viewModel;
   }

   public abstract void initData();

   public final void initImmersionBar() {
      ImmersionBar.with(this).statusBarColor(R.color.color_white).init();
   }

   public abstract void initView();

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(this.getLayoutId());
      // Created after setContentView and before both hooks, so initData and initView can both use
      // getViewModel.
      this.viewModel = this.initViewModel();
      this.initImmersionBar();
      // initData runs before initView here, so it must not rely on view setup that initView
      // performs.
      this.initData();
      this.initView();
   }

   /**
    * The value returned is stored as-is; a null return leaves getViewModel returning null.
    */
   public abstract VM initViewModel();

   /**
    * Replaces the stored model; passing null makes later getViewModel calls return null.
    */
   public final void setViewModel(@Nullable VM viewModel) {
      this.viewModel = viewModel;
   }
}
