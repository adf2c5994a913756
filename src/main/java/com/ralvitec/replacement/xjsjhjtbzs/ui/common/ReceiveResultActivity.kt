package com.ralvitec.replacement.xjsjhjtbzs.ui.common

import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvitec.replacement.xjsjhjtbzs.R
import com.ralvitec.replacement.xjsjhjtbzs.bean.SendingCustomBean
import com.ralvitec.replacement.xjsjhjtbzs.common.BaseActivity
import kotlinx.android.synthetic.main.activity_receive_result.*
import unnamed.LanTransfer
import unnamed.PermissionRequester2
import unnamed.ReceiveResultAdapter
import unnamed.SingleClickHelper
import unnamed.TransferDataManager

class ReceiveResultActivity : BaseActivity() {
    var isHaveContact = false
    private var adapter: ReceiveResultAdapter? = null
    var isAllSend = false
    private var list: MutableList<SendingCustomBean> = mutableListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_receive_result
    }

    override fun initView() {
        LanTransfer.closeServer(this)
        initDarkStatusBar()
        isHaveContact = intent?.getBooleanExtra("isHaveContact", false) ?: false
        list = TransferDataManager.getTransferList()
        adapter = ReceiveResultAdapter(this)
        val layoutManager = LinearLayoutManager(this)
        rc_list.layoutManager = layoutManager
        rc_list.adapter = adapter
        if (isHaveContact) {
            if (!PermissionRequester2.hasPermissions(this, PermissionRequester2.getContactsPermissions())) {
                // Without the contacts permission the contacts entry is shown first, as not received
                val m = list.filter {
                    // Expects at least one type 6 entry when isHaveContact is set; otherwise [0]
                    // throws IndexOutOfBoundsException.
                    it.type == 6
                }[0]
                // Zero progress makes this entry count as incomplete in setView, e.g. sumNumber 5
                // minus progress 0 gives 5, not 0.
                m.progress = 0
                val ml = list.filter {
                    it.type != 6 && it.progress > 0
                } as MutableList<SendingCustomBean>
                ml.add(0, m)
                list = ml
            } else {
                // Only entries that received something are kept; zero-progress items are dropped
                // from the result.
                list = list.filter {
                    it.progress > 0
                }.toMutableList()
            }
        } else {
            list = list.filter {
                it.progress > 0
            }.toMutableList()
        }
        adapter!!.setList(list)
        adapter!!.setOnItemClickListener { adapter, view, position ->
            if ((adapter.data[position] as SendingCustomBean).type == 6) {
                if (PermissionRequester2.hasPermissions(this@ReceiveResultActivity, PermissionRequester2.getContactsPermissions())) {
                    PermissionRequester2.requestPermissions(this@ReceiveResultActivity, 1) {
                        LanTransfer.getContactsList().forEachIndexed { index, contactIn ->
                            LanTransfer.insertContact(contentResolver, contactIn.name, contactIn.phone)
                            // Runs once, after the last contact is inserted; an empty contacts
                            // list leaves the status text unchanged.
                            if (index == LanTransfer.getContactsList().size - 1) {
                                this@ReceiveResultActivity.adapter!!.markContactsReceived()
                                tv_state.text = "全部接收成功"
                                im_state.setImageResource(R.mipmap.im_send_complete)
                                LanTransfer.getContactsList().clear()
                            }
                        }
                    }
                }
            }
        }
        SingleClickHelper.setOnClickSingleListener(tv_commit, object : SingleClickHelper.OnSingleClickListener {
            override fun onSingleClick() {
                finish()
            }
        })
        setView()
    }

    override fun initData() {
    }

    fun setView() {
        // On an empty list all() is true, so the size check must stay first in the when, or an
        // empty result would show full success.
        isAllSend = list.all {
            (it.sumNumber - it.progress) == 0
        }
        when {
            list.size == 0 -> {
                tv_state.text = "接收失败"
                im_state.setImageResource(R.mipmap.im_uncomplete)
            }
            isAllSend -> {
                tv_state.text = "全部接收成功"
                im_state.setImageResource(R.mipmap.im_send_complete)
            }
            else -> {
                tv_state.text = "部分接收成功"
                im_state.setImageResource(R.mipmap.im_uncomplete)
            }
        }
    }
}
