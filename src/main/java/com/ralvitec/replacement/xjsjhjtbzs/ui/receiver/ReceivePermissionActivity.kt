package com.ralvitec.replacement.xjsjhjtbzs.ui.receiver

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.ralvitec.replacement.xjsjhjtbzs.R
import com.ralvitec.replacement.xjsjhjtbzs.common.BaseActivity
import unnamed.ClickBinder
import unnamed.PermissionRequester
import unnamed.TitleBarStyle

/**
 * Opened instead of the receiving screen while storage or all-files access is missing: asks for them
 * and the camera, then opens the receiving screen.
 */
class ReceivePermissionActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_receive_permission
    }

    override fun initData() {}

    override fun initView() {
        TitleBarStyle.apply(this, findViewById<RelativeLayout>(R.id.rl_top))
        drakStatusBar()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        ClickBinder.bind(findViewById<AppCompatTextView>(R.id.tv_commit)) {
            // Type 2 is storage (all-files access from API 30); type 3 is the camera.
            PermissionRequester.INSTANCE.requestPermissions(this, 2, null) {
                PermissionRequester.INSTANCE.requestPermissions(this, 3, PermissionRequester.INSTANCE.cameraPermissions) {
                    startActivity(Intent(this, ReceiveResourceActivity::class.java))
                    finish()
                }
            }
        }
    }
}
