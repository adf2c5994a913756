/*
 * Static help screen: initView styles the top bar, darkens the status bar and makes the back arrow
 * finish. initData has nothing to load.
 */
package com.ralvitec.replacement.xjsjhjtbzs.ui.receiver

import android.widget.ImageView
import android.widget.RelativeLayout
import com.ralvitec.replacement.xjsjhjtbzs.R
import com.ralvitec.replacement.xjsjhjtbzs.common.BaseActivity
import unnamed.TitleBarStyle

/** Questions and answers on pairing the two phones. */
class QuestionActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_question
    }

    override fun initData() {}

    override fun initView() {
        TitleBarStyle.apply(this, findViewById<RelativeLayout>(R.id.rl_top))
        drakStatusBar()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
