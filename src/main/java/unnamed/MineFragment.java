/*
 * Runs the settings screen. initData styles the top bar, creates the exit timer and hides the
 * delete row for one channel. It also binds row clicks that open web pages, start activities, or
 * show the revoke and delete dialogs. Those dialogs' callbacks read exitTimer and exitDialog back
 * through the getters, so initData must run first. Views come from findCachedView, which remembers
 * findViewById results until onDestroyView clears them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.annotation.Nullable;

import com.ralvitec.replacement.xjsjhjtbzs.R;
import com.ralvitec.replacement.xjsjhjtbzs.common.BaseFragment;
import com.ralvitec.replacement.xjsjhjtbzs.ui.mine.AboutUsActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.mine.IdesActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;

public final class MineFragment extends BaseFragment {
    
    /**
     * Created in initData and started by RevokeCallback.onConfirm or DeleteCallback.onCancel; it
     * is null before initData, which onDestroy and both callbacks do not allow.
     */
    @Nullable
    public CountDownTimer exitTimer;                           // 倒计时


    /**
     * Replaced by a new DeleteAccountDialog on each delete-row click, so DeleteCallback.onConfirm
     * acts on the dialog opened last.
     */
    @Nullable
    public DeleteDialog exitDialog;

    /**
     * Maps view ids to views found under the fragment's root view; entries last only as long as
     * that view hierarchy.
     */
    @NotNull
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a countdown still running when the fragment is destroyed, so the exit
        // steps in ExitTimer.onFinish do not run afterwards.
        CountDownTimer countDownTimer = exitTimer;
        Intrinsics.checkNotNull(countDownTimer);
        countDownTimer.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views here keeps findCachedView from returning views of the destroyed
        // hierarchy after a new one is created.
        clearViews();
    }

    @Override
    public void clearViews() {
        viewCache.clear();
    }

    @Override
    @Nullable
    public View findCachedView(final  int id) {
        // A cache hit returns directly. On a miss the id is searched in the root view, and only
        // found views are stored, so a missing id is searched again on each call and yields null
        // while getView is null.
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            view = root != null ? root.findViewById(id) : null;
            if (view != null) {
                viewCache.put(id, view);
            }
        }

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_mine;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        TitleBarStyle.apply(requireActivity(),
                (LinearLayout)this.findCachedView(R.id.ll_mine_top));
        // Both callbacks start this timer later, which ends the session three seconds after a
        // revoke confirm or a delete cancel.
        this.exitTimer = new ExitTimer();
        FragmentActivity activity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        // When this check holds for the "vivosdd" channel, the delete row is hidden. Its click
        // binding below is still installed.
        if (StringsKt.contains(ChannelInfo.instance.getChannel(activity),
                "vivosdd",
                false)) {
            RelativeLayout deleteLayout = (RelativeLayout)this.findCachedView(R.id.rl_delete);
            deleteLayout.setVisibility(View.GONE);
        }
        // The agreement and privacy rows open fixed https pages, while the sdk and info rows below
        // pass a string key instead of a URL.
        ClickBinder.bind(this.findCachedView(R.id.rl_user),
                new ClickBinder.OnClickListener() {
                    @Override
                    public void onClick() {
                        BrowserLauncher.INSTANCE.openWebPage(
                                requireActivity(),
                                "https://h5.app.example/protocol-config/app/user-agreement.html",
                                "用户协议",
                                0);
                    }
                });
        ClickBinder.bind(this.findCachedView(R.id.rl_privacy),
                new ClickBinder.OnClickListener() {
                    @Override
                    public void onClick() {
                        BrowserLauncher.INSTANCE.openWebPage(
                                requireActivity(),
                                "https://h5.app.example/protocol-config/app/privacy-policy.html",
                                "隐私政策",
                                0);
                    }
                });
        ClickBinder.bind(this.findCachedView(R.id.rl_about),
                new ClickBinder.OnClickListener() {
                    @Override
                    public void onClick() {
                        startActivity(new Intent(requireActivity(), AboutUsActivity.class));
                    }
                });
        ClickBinder.bind(this.findCachedView(R.id.rl_idea),
                new ClickBinder.OnClickListener() {
                    @Override
                    public void onClick() {
                        startActivity(new Intent(requireActivity(),
                                IdesActivity.class));
                    }
                });
        ClickBinder.bind(this.findCachedView(R.id.rl_sdk),
                new ClickBinder.OnClickListener() {
                    @Override
                    public void onClick() {
                        BrowserLauncher.INSTANCE.openWebPage(
                                requireActivity(),
                                "sdk_list_agreement",
                                "第三方SDK列表",
                                0);
                    }
                });
        ClickBinder.bind(this.findCachedView(R.id.rl_info),
                new ClickBinder.OnClickListener() {
                    @Override
                    public void onClick() {
                        BrowserLauncher.INSTANCE.openWebPage(
                                requireActivity(),
                                "detailed_list_agreement",
                                "收集个人信息明示清单",
                                0);
                    }
                });
        ClickBinder.bind(this.findCachedView(R.id.rl_revocation),
                new ClickBinder.OnClickListener() {
                    @Override
                    public void onClick() {
                        FragmentActivity activity = requireActivity();
                        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                        // The revoke dialog gets a RevokeCallback bound to this fragment, whose
                        // confirm starts exitTimer; unlike the delete dialog, it is not stored.
                        RevokeDialog dialog = new RevokeDialog(activity,
                                new RevokeCallback(MineFragment.this));
                        dialog.show();
                    }
                });
        ClickBinder.bind(this.findCachedView(R.id.rl_delete),
                new ClickBinder.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Stored before show, so DeleteCallback.onConfirm can fetch it through
                        // getExitDialog.
                        exitDialog = new DeleteAccountDialog(MineFragment.this.requireActivity(),
                                new DeleteCallback(MineFragment.this));
                        exitDialog.show();
                    }
                });
        TextView beianView = (TextView)this.findCachedView(R.id.ll_beian);
        // Throws if the ll_beian view is not found in the layout.
        Intrinsics.checkNotNullExpressionValue(beianView, "ll_beian");
        // underline the filing link
        beianView.getPaint().setFlags(beianView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ClickBinder.bind(this.findCachedView(R.id.ll_beian),
                new ClickBinder.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Uses requireContext rather than requireActivity; both throw if the
                        // fragment is not attached when the click happens.
                        BrowserLauncher.INSTANCE.openWebPage(
                                requireContext(),
                                "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                                "备案",
                                0);
                    }
                });
    }

    @Nullable
    public final CountDownTimer getExitTimer() {
        return this.exitTimer;
    }

    @Nullable
    public final DeleteDialog getExitDialog() {
        return this.exitDialog;
    }

    public final void setExitTimer(@Nullable CountDownTimer timer) {
        this.exitTimer = timer;
    }

    public final void setExitDialog(@Nullable DeleteDialog dialog) {
        this.exitDialog = dialog;
    }
}
