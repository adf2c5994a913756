/*
 * Hosts the transfer screen: a top image, two entry buttons, an underlined record link and a pager
 * container. The transfer_fun_old button goes through FragmentHelper.requestAndRun and a
 * permission request, then resets TransferSource and opens OldResourceActivity. The
 * transfer_fun_new button goes through requestAndRun, then opens ReceiveResourceActivity when both
 * storage permission sets are held and ReceivePermissionActivity otherwise. Views come from
 * findCachedView, which fills viewCache lazily, and onDestroyView empties that cache.
 */
package com.ralvitec.replacement.xjsjhjtbzs.ui.transfer;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ralvitec.replacement.xjsjhjtbzs.R;
import com.ralvitec.replacement.xjsjhjtbzs.common.BaseFragment;
import com.ralvitec.replacement.xjsjhjtbzs.ui.receiver.ReceivePermissionActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.receiver.ReceiveResourceActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.resource.OldResourceActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import unnamed.BrowserLauncher;
import unnamed.ClickBinder;
import unnamed.FragmentHelper;
import unnamed.PermissionRequester;
import unnamed.TopImageHelper;
import unnamed.TransferSource;

public final class TransferFrag extends BaseFragment {
    
    /**
     * Maps a view id to the view found for it under the current root; only successful lookups are
     * stored.
     */
    @NonNull
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super keeps later lookups from returning views of the destroyed layout;
        // the next findCachedView after recreation searches the new root.
        clearViews();
    }
    
    @Override
    public void initView() {
        TopImageHelper.INSTANCE.loadImage(getContext(), (ImageView) findCachedView(R.id.iv_transfer_top));
        
        // The action sits inside the callback passed to FragmentHelper.requestAndRun, so it runs
        // when that helper invokes it rather than directly on click.
        ClickBinder.bind(findCachedView(R.id.transfer_fun_old), new ClickBinder.OnClickListener() {
            @Override
            public void onClick() {
                FragmentActivity activity = requireActivity();
                FragmentHelper.requestAndRun(activity, false, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // 检查权限并打开界面
                        checkPermissionAndOpen();
                        return Unit.INSTANCE;
                    }
                });
            }
        });
        
        ClickBinder.bind(findCachedView(R.id.transfer_fun_new), new ClickBinder.OnClickListener() {
            @Override
            public void onClick() {
                FragmentActivity activity = requireActivity();
                FragmentHelper.requestAndRun(activity, false, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // 检查权限并启动接收界面
                        startReceiveActivity();
                        return Unit.INSTANCE;
                    }
                });
            }
        });
        
        ((TextView) findCachedView(R.id.ll_beian)).getPaint().setFlags(((TextView) findCachedView(R.id.ll_beian)).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ClickBinder.bind(findCachedView(R.id.ll_beian), new ClickBinder.OnClickListener() {
            @Override
            public void onClick() {
                BrowserLauncher.INSTANCE.openWebPage(requireContext(),
                        "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案", 0);
            }
        });
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.frag_tranfser;
    }
    
    @Override
    @Nullable
    public View findCachedView(int id) {
        // Returns null when the fragment has no view yet or the id is absent from it; such misses
        // are not stored, so a later call searches again.
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    viewCache.put(id, view);
                }
            }
        }
        return view;
    }
    
    @Override
    public void clearViews() {
        viewCache.clear();
    }
    
    @Override
    public void initData() {
        FragmentActivity activity = requireActivity();
        // The pager is set up inside the fl_frans_n container, which the cast requires to be a
        // FrameLayout.
        FragmentHelper.setupPager(activity, (FrameLayout) findCachedView(R.id.fl_frans_n), 0);
    }
    
    /**
     * 检查权限并打开界面
     */
    private void checkPermissionAndOpen() {
        FragmentActivity activity = requireActivity();
        // openOldResource sits in the callback handed to the permission request, so the screen
        // opens when that request calls back rather than straight away.
        PermissionRequester.requestPermissionsDefaults(PermissionRequester.INSTANCE, activity, 2, null, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                openOldResource();
                return Unit.INSTANCE;
            }
        }, 2, null);
    }
    
    private void openOldResource() {
        // reset runs before startActivity, so it has completed by the time OldResourceActivity is
        // launched.
        TransferSource.reset();
        
        startActivity(new Intent(getContext(), OldResourceActivity.class));
    }
    
    /**
     * 启动接收界面
     */
    private void startReceiveActivity() {
        // 检查权限和所有文件访问权限
        FragmentActivity activity = requireActivity();
        // Both permission sets must be held; the && skips the manage-storage check when the
        // storage check already fails.
        if (PermissionRequester.INSTANCE.hasPermissions(activity, PermissionRequester.INSTANCE.getStoragePermissions()) 
            && PermissionRequester.INSTANCE.hasPermissions(requireActivity(), PermissionRequester.INSTANCE.getManageStoragePermissions())) {
            // 权限都已授予，直接进入接收界面
            Intent intent = new Intent(getContext(), ReceiveResourceActivity.class);
            startActivity(intent);
        } else {
            // 权限未授予，进入权限页面
            Intent intent = new Intent(getContext(), ReceivePermissionActivity.class);
            // Missing either set sends the user to ReceivePermissionActivity instead of the
            // receive screen.
            startActivity(intent);
        }
    }
}
