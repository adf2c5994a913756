/*
 * The chosen items live in TransferSource, which the pickers and the send screen share. This
 * activity only reads the sizes of those lists. The counts are refreshed in onResume rather than
 * initData, so returning from a picker shows the new counts. Pickers are started without waiting
 * for a result.
 */
package com.ralvitec.replacement.xjsjhjtbzs.ui.resource

import android.content.Intent
import android.widget.TextView
import com.ralvitec.replacement.xjsjhjtbzs.R
import com.ralvitec.replacement.xjsjhjtbzs.common.BaseActivity
import com.ralvitec.replacement.xjsjhjtbzs.ui.common.SendResourceActivity
import unnamed.ClickBinder
import unnamed.PermissionRequester
import unnamed.TitleBarStyle
import unnamed.TransferSource

/**
 * The sending hub: one row per kind with how many are chosen, each opening its picker
 * (CommonResourceActivity with type 1 photos, 2 videos, 3 documents, 4 music; ConstactActivity after the
 * contacts permission), and a button on to SendResourceActivity.
 */
class OldResourceActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_old_resource

    override fun initView() {
        TitleBarStyle.apply(this, findViewById(R.id.rl_old_title))
        drakStatusBar()
        ClickBinder.bind(findViewById(R.id.iv_old_back)) { finish() }
        ClickBinder.bind(findViewById(R.id.ll_old_photo)) { openPicker(1) }
        ClickBinder.bind(findViewById(R.id.ll_old_video)) { openPicker(2) }
        ClickBinder.bind(findViewById(R.id.ll_old_document)) { openPicker(3) }
        ClickBinder.bind(findViewById(R.id.ll_old_music)) { openPicker(4) }
        // The contacts picker starts only from the permission callback, after type 1 is requested
        // with the contacts permissions.
        ClickBinder.bind(findViewById(R.id.ll_old_contacts)) {
            PermissionRequester.INSTANCE.requestPermissions(this, 1, PermissionRequester.INSTANCE.contactsPermissions) {
                startActivity(Intent(this, ConstactActivity::class.java))
            }
        }
        // Opens the send screen whatever the counts are, zero included.
        ClickBinder.bind(findViewById(R.id.tv_old_send)) {
            startActivity(Intent(this, SendResourceActivity::class.java))
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Each label is the list size plus "个", e.g. three chosen photos show "3个".
        findViewById<TextView>(R.id.tv_old_photo_count).text = "${TransferSource.getPhotoList().size}个"
        findViewById<TextView>(R.id.tv_old_video_count).text = "${TransferSource.getVideoList().size}个"
        findViewById<TextView>(R.id.tv_old_document_count).text = "${TransferSource.getDocumentsList().size}个"
        findViewById<TextView>(R.id.tv_old_music_count).text = "${TransferSource.getAudioList().size}个"
        findViewById<TextView>(R.id.tv_old_contacts_count).text = "${TransferSource.getContactList().size}个"
    }

    /**
     * The kind travels as the "type" extra.
     */
    private fun openPicker(type: Int) {
        startActivity(Intent(this, CommonResourceActivity::class.java).putExtra("type", type))
    }
}
