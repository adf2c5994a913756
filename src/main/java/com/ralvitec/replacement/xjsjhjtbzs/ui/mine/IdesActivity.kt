/*
 * A feedback screen whose initView sets up a title bar with a back button, a four-option radio
 * group that highlights the chosen option, a 200-character warning on the feedback box, a submit
 * button and a contact link. Submit only checks input on the device. An 11-digit phone number that
 * matches the mobile pattern, plus non-blank feedback, gives a success toast and closes the
 * screen. The contact link opens a dialog, cached in the dialog field, that shows a fixed number
 * and can copy it to the clipboard.
 */
package com.ralvitec.replacement.xjsjhjtbzs.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.ralvitec.replacement.xjsjhjtbzs.R
import com.ralvitec.replacement.xjsjhjtbzs.common.BaseActivity

import java.util.regex.Pattern

import unnamed.TitleBarStyle

/**
 * 意见反馈
 */
class IdesActivity : BaseActivity() {
    /**
     * Created lazily on the first showContact call and kept afterwards, so later calls reuse the
     * same Dialog.
     */
    private var dialog: Dialog? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_idea
    }

    override fun initData() {

    }

    override fun initView() {
        TitleBarStyle.apply(this, findViewById<RelativeLayout>(R.id.rl_common_top))
        drakStatusBar()
        findViewById<ImageView>(R.id.iv_common_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_common_title).text = "意见反馈"
        // Each branch sets the checked button's text to color_383838 and the other three to
        // color_888888, so only one option looks highlighted. An id outside these four cases
        // leaves all colors as they were.
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.rb_gz -> {
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_383838))
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_888888))
                }
                R.id.rb_jy -> {
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_383838))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_888888))
                }
                R.id.rb_ts -> {
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_383838))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_888888))
                }
                R.id.rb_qt -> {
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_383838))
                }
            }

        }
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                // Reads the field's whole length instead of the callback arguments, so the toast
                // appears on every change while the length is 200 or more. Nothing here stops or
                // trims further input.
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    ToastUtils.showShort("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(editable: Editable) {
            }

        })
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            // The phone is checked first: its length must be 11 and it must match isMobileNO. For
            // example, "13812345678" passes, but "12812345678" fails on its second digit. A
            // failure here shows the phone error even when the feedback is also empty.
            if (findViewById<EditText>(R.id.et_phone).text.toString().length == 11 && isMobileNO(
                    findViewById<EditText>(
                        R.id.et_phone
                    ).text.toString()
                )
            ) {
                // The phone is already known to be valid at this point, so only the blank-feedback
                // test can fail here. The trim predicate it <= ' ' removes spaces and control
                // characters, so feedback of "   " counts as empty.
                if (!StringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }) && !StringUtils.isEmpty(
                        findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
                    ) && findViewById<EditText>(R.id.et_phone).text.toString().length == 11
                ) {
                    // No data is passed anywhere in this handler; success means only a toast and
                    // finish().
                    ToastUtils.showShort("提交成功")
                    finish()
                } else {
                    ToastUtils.showShort("反馈内容或者联系人不能为空")
                }
            } else {
                ToastUtils.showShort("请输入正确的手机号码")
            }
        }

        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showContact()
        }
    }

    /**
     * Every call sets the content view again and rebinds both listeners on the cached dialog
     * before show(), so repeated taps rebuild the same dialog instead of stacking new ones.
     */
    private fun showContact() {
        if (dialog == null) {
            dialog = Dialog(this, R.style.DialogTheme2)
        }
        dialog?.run {
            setContentView(R.layout.dialog_kf)
            val lxkf = findViewById<TextView>(R.id.tv_kf2)
            lxkf.text = "1234567890"
            findViewById<View>(R.id.iv_fock).setOnClickListener {
                dismiss()
            }
            findViewById<View>(R.id.tv_copy).setOnClickListener {
                val clipboardManager =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the same literal that is shown in tv_kf2, so the two strings must be
                // changed together.
                val clipData = ClipData.newPlainText("Label", "1234567890")
                clipboardManager.setPrimaryClip(clipData)
                Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
                dismiss()
            }
            // 设置点击外部是否可消失
            setCanceledOnTouchOutside(true)
            show()
        }
    }

    /**
     * The pattern requires exactly 11 digits, with 1 first and 3–9 second. A null argument makes
     * matcher throw, and the catch turns that or any other exception into false. The pattern is
     * compiled again on every call.
     */
    fun isMobileNO(mobiles: String?): Boolean {
        var b=false
        try {
            val p =
                Pattern.compile("^1[3-9]\\d{9}$") // 验证手机号
            val m = p.matcher(mobiles)
            b= m.matches()
        }catch (e:Exception){
            b=false
        }
        return b
    }
}
