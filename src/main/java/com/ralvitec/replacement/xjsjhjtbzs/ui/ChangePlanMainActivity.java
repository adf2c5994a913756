/*
 * Builds a three-page tabbed screen: a ViewPager of phone, mine and transfer fragments linked to a
 * TabLayout whose tabs get custom views with an icon and a title. initView fills the fragment
 * list, gives it to the pager adapter, links the tabs, loads the selected and unselected icon
 * arrays, then sets up the custom tab views. After that, a selection listener swaps each tab's
 * color and icon by its position. View lookups go through findCachedView, which stores non-null
 * results in viewCache until clearViews empties it. The two icon arrays are indexed by tab
 * position and recycled in onDestroy.
 */
package com.ralvitec.replacement.xjsjhjtbzs.ui;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvitec.replacement.xjsjhjtbzs.R;
import com.ralvitec.replacement.xjsjhjtbzs.common.BaseActivity;
import unnamed.MainPagerAdapter;
import unnamed.MineFragment;
import com.ralvitec.replacement.xjsjhjtbzs.ui.phone.PhoneFragment;
import com.ralvitec.replacement.xjsjhjtbzs.ui.transfer.TransferFrag;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChangePlanMainActivity extends BaseActivity {
    @Nullable
    public TypedArray selectimages;
    @Nullable
    public TypedArray unselectimages;
    @NonNull
    public List<Fragment> frags = new ArrayList<Fragment>();
    @Nullable
    public PhoneFragment phoneFragment;
    @Nullable
    public MineFragment mineFrag;
    @Nullable
    public TransferFrag transferFrag;
    /**
     * Keyed by view id and kept in insertion order; only found views are stored, so an id with no
     * view is looked up again on every call.
     */
    @NonNull
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();

    @Override
    public int getLayoutId() {
        return R.layout.change_plan_main;
    }

    @Override
    public void initView() {
        this.phoneFragment = new PhoneFragment();
        this.mineFrag = new MineFragment();
        this.transferFrag = new TransferFrag();
        this.frags.add(this.phoneFragment);
        this.frags.add(this.mineFrag);
        this.frags.add(this.transferFrag);
        // The fragments must be in frags before the adapter is built, because the adapter receives
        // this same list.
        ViewPager pager = (ViewPager) this.findCachedView(R.id.vp_changeplan);
        pager.setAdapter(new MainPagerAdapter(this.getSupportFragmentManager(), this.getFrags()));
        // With three pages and a limit of 3, every page stays within range of the current one, so
        // no fragment view is torn down while switching pages.
        pager.setOffscreenPageLimit(3);
        TabLayout tabLayout = (TabLayout) this.findCachedView(R.id.changeplan_tab);
        // setupWithViewPager creates the tabs from the adapter's pages, so it must run before
        // initTab, which fetches those tabs with getTabAt.
        tabLayout.setupWithViewPager(pager);
        // Both arrays must be loaded before initTab, because addCustomTab reads them; entry i is
        // the icon for tab i.
        this.selectimages = this.getResources().obtainTypedArray(R.array.select_images);
        this.unselectimages = this.getResources().obtainTypedArray(R.array.unselect_images);
        this.initTab();
        ((TabLayout) this.findCachedView(R.id.changeplan_tab)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(@Nullable TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView titleView = (TextView) customView.findViewById(R.id.tv_tab);
                titleView.setTextColor(ChangePlanMainActivity.this.getResources().getColor(R.color.color_CCCCCC));
                customView = tab.getCustomView();
                ImageView iconView = (ImageView) customView.findViewById(R.id.iv_tab);
                TypedArray images = ChangePlanMainActivity.this.getUnselectimages();
                int resId = images.getResourceId(tab.getPosition(), 0);
                iconView.setImageResource(resId);
            }

            @Override
            public void onTabSelected(@Nullable TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView titleView = (TextView) customView.findViewById(R.id.tv_tab);
                titleView.setTextColor(ChangePlanMainActivity.this.getResources().getColor(R.color.color_accent));
                customView = tab.getCustomView();
                ImageView iconView = (ImageView) customView.findViewById(R.id.iv_tab);
                TypedArray images = ChangePlanMainActivity.this.getSelectimages();
                int resId = images.getResourceId(tab.getPosition(), 0);
                iconView.setImageResource(resId);
            }

            @Override
            public void onTabReselected(@Nullable TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Calls addCustomTab once for each title in R.array.tabs. For three titles it runs positions
     * 0, 1 and 2, then stops when index reaches count - 1; an empty array adds nothing.
     */
    private void initTab() {
        String[] tabs = this.getResources().getStringArray(R.array.tabs);
        int index = 0;
        int count = tabs.length;
        if (count > 0) {
            while (true) {
                this.addCustomTab(index);
                if (index == count - 1) {
                    break;
                }

                ++index;
            }
        }
    }

    /**
     * Inflates item_tab with no parent and styles it by position. Position 0 gets the selected
     * look to match the pager's first page, which is in place before the listener is attached.
     */
    public final void addCustomTab(int position) {
        String[] tabs = this.getResources().getStringArray(R.array.tabs);
        View tabView = this.getLayoutInflater().inflate(R.layout.item_tab, null, false);
        ImageView iconView = (ImageView) tabView.findViewById(R.id.iv_tab);
        TextView titleView;
        // The first tab starts out selected
        if (position == 0) {
            iconView.setImageResource(this.selectimages.getResourceId(position, 0));
            titleView = (TextView) tabView.findViewById(R.id.tv_tab);
            titleView.setTextColor(this.getResources().getColor(R.color.color_accent));
        } else {
            iconView.setImageResource(this.unselectimages.getResourceId(position, 0));
            titleView = (TextView) tabView.findViewById(R.id.tv_tab);
            titleView.setTextColor(this.getResources().getColor(R.color.color_CCCCCC));
        }

        // The title comes from tabs[position], so position must be below the length of the tabs
        // array.
        titleView = (TextView) tabView.findViewById(R.id.tv_tab);
        titleView.setText(tabs[position]);
        TabLayout.Tab tab = ((TabLayout) this.findCachedView(R.id.changeplan_tab)).getTabAt(position);
        tab.setCustomView(tabView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both arrays are released here; they are only read by the tab code, which does not run
        // after destroy.
        this.selectimages.recycle();
        this.unselectimages.recycle();
    }

    // Looks up a view by id and caches it once found
    @Override
    @Nullable
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View cached = cache.get(id);
        View view;
        // On a cache miss the view is found with findViewById, and only a non-null result is
        // cached.
        if (cached == null) {
            view = this.findViewById(id);
            if (view != null) {
                cache.put(id, view);
            }
        } else {
            view = cached;
        }

        return view;
    }

    @Override
    public void clearViews() {
        // After clearing, the next findCachedView for each id calls findViewById again.
        this.viewCache.clear();
    }

    @Nullable
    public final TypedArray getSelectimages() {
        return this.selectimages;
    }

    @Nullable
    public final TypedArray getUnselectimages() {
        return this.unselectimages;
    }

    @NonNull
    public final List<Fragment> getFrags() {
        return this.frags;
    }

    @Nullable
    public final PhoneFragment getPhoneFragment() {
        return this.phoneFragment;
    }

    public final void setPhoneFragment(@Nullable PhoneFragment fragment) {
        this.phoneFragment = fragment;
    }

    @Nullable
    public final MineFragment getMineFrag() {
        return this.mineFrag;
    }

    public final void setMineFrag(@Nullable MineFragment fragment) {
        this.mineFrag = fragment;
    }

    @Nullable
    public final TransferFrag getTransferFrag() {
        return this.transferFrag;
    }

    public final void setTransferFrag(@Nullable TransferFrag fragment) {
        this.transferFrag = fragment;
    }

    public final void setSelectimages(@Nullable TypedArray array) {
        this.selectimages = array;
    }

    public final void setUnselectimages(@Nullable TypedArray array) {
        this.unselectimages = array;
    }

    public final void setFrags(@NonNull List<Fragment> list) {
        this.frags = list;
    }
}
