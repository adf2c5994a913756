/*
 * Robolectric tests of the feedback screen, IdesActivity. The first test covers the feedback-type
 * radio colours and the customer-service dialog's copy button. It then covers the input-length
 * toast and the submit outcomes, each read back from the latest toast. The second test checks the
 * phone-number rule directly and through submit. Each test sets the shared activity field before
 * it calls submit, and Koin is stopped after each test.
 */
package com.ralvitec.replacement.xjsjhjtbzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvitec.replacement.xjsjhjtbzs.ui.mine.IdesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @After
    public void stopKoin() {
        DefaultContextExtKt.stopKoin();
    }

    /**
     * Set by each test before submit or toast use it.
     */
    private IdesActivity activity;

    /**
     * Fills both fields, taps commit and returns the toast that the tap produced.
     */
    private String submit(String idea, String phone) {
        ((EditText) activity.findViewById(R.id.et_idea)).setText(idea);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.tv_commit).performClick();
        return toast();
    }

    private static String toast() {
        // Reads the message TextView inside the latest toast's view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void feedbackIsChosenTypedAndSubmitted() {
        activity = Robolectric.buildActivity(IdesActivity.class).setup().get();
        RadioButton ts = activity.findViewById(R.id.rb_ts);
        ts.performClick();
        // The tapped button turns dark while the other type stays grey.
        assertEquals(activity.getColor(R.color.color_383838), ts.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.color_888888), ((RadioButton) activity.findViewById(R.id.rb_gz)).getCurrentTextColor());

        activity.findViewById(R.id.tv_lxkf).performClick();
        Dialog kf = ShadowDialog.getLatestDialog();
        String shown = ((TextView) kf.findViewById(R.id.tv_kf2)).getText().toString();
        kf.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text the dialog displays must be exactly what lands in the clipboard's first item.
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Copying also dismisses the dialog.
        assertFalse(kf.isShowing());

        ((EditText) activity.findViewById(R.id.et_idea)).setText(new String(new char[200]).replace('\0', 'a'));
        // The 200-character text set just above triggers the limit toast by itself, with no
        // submit.
        assertEquals("已达到最大输入限制", toast());
        // A 10-digit number is refused even though the content is valid.
        assertEquals("请输入正确的手机号码", submit("很好用", "1381234567"));
        // Content of spaces alone counts as empty, and a refused submit leaves the screen open.
        assertEquals("反馈内容或者联系人不能为空", submit("   ", "13812345678"));
        assertFalse(activity.isFinishing());
        // Only a valid number with real content succeeds and finishes the activity.
        assertEquals("提交成功", submit("很好用", "13812345678"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneRule() {
        activity = Robolectric.buildActivity(IdesActivity.class).setup().get();
        // 11 digits with a 199 prefix pass. A 128 prefix, 10 digits and 12 digits fail, and null
        // returns false instead of throwing.
        assertTrue(activity.isMobileNO("19912345678"));
        assertFalse(activity.isMobileNO("12812345678"));
        assertFalse(activity.isMobileNO("1381234567"));
        assertFalse(activity.isMobileNO("138123456789"));
        assertFalse(activity.isMobileNO(null));
        // Submit refuses the same number that isMobileNO rejected.
        assertEquals("请输入正确的手机号码", submit("很好用", "12812345678"));
    }
}
