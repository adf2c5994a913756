/*
 * Shows the outcome of a receive over the LAN transfer. On opening it closes the transfer server,
 * takes the transfer list from TransferSource, keeps only the rows that made progress and hands
 * them to the adapter. If contacts were sent but the contacts permission is not held, the contacts
 * row is placed first at progress zero, and tapping that row writes the kept contacts. setView
 * derives the heading text and icon from the rows; it runs once after setup and again after the
 * contacts are written.
 */
package com.ralvitec.replacement.xjsjhjtbzs.ui.common

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvitec.replacement.xjsjhjtbzs.R
import com.ralvitec.replacement.xjsjhjtbzs.bean.SendingCustomBean
import com.ralvitec.replacement.xjsjhjtbzs.common.BaseActivity
import unnamed.LanTransfer
import unnamed.PermissionRequester
import unnamed.ReceiveResultAdapter
import unnamed.ClickBinder
import unnamed.TransferSource

class ReceiveResultActivity : BaseActivity() {
    /**
     * Read from the isHaveContact intent extra in initView; it is false when the intent or the
     * extra is absent.
     */
    var isHaveContact = false
    private var adapter: ReceiveResultAdapter? = null
    /**
     * Recomputed by setView; it is true when every row has received its full sumNumber.
     */
    var isAllSend = false
    /**
     * setView judges the receive state from this field, so it must hold the filtered rows that the
     * adapter is given.
     */
    private var list: MutableList<SendingCustomBean> = mutableListOf()
    /**
     * These view properties call findViewById on each access rather than caching the view.
     */
    private val rc_list: RecyclerView get() = findViewById(R.id.rc_list)
    private val tv_state: TextView get() = findViewById(R.id.tv_state)
    private val im_state: ImageView get() = findViewById(R.id.im_state)
    private val tv_commit: View get() = findViewById(R.id.tv_commit)
    override fun getLayoutId(): Int {
        return R.layout.activity_receive_result
    }

    override fun initView() {
        LanTransfer.INSTANCE.closeServer(this)
        drakStatusBar()
        isHaveContact = intent?.getBooleanExtra("isHaveContact", false) ?: false
        list = TransferSource.getTransferList()
        adapter = ReceiveResultAdapter(this)
        val layoutManager = LinearLayoutManager(this)
        rc_list.layoutManager = layoutManager
        rc_list.adapter = adapter
        if (isHaveContact) {
            if (!PermissionRequester.INSTANCE.hasPermissions(this, PermissionRequester.INSTANCE.getContactsPermissions())) {
                // Without the contacts permission the contacts entry is shown first, as not received
                val contactRow = list.filter {
                    it.type == 6
                }[0]
                contactRow.progress = 0
                val rows = list.filter {
                    it.type != 6 && it.progress > 0
                } as MutableList<SendingCustomBean>
                rows.add(0, contactRow)
                list = rows
            } else {
                list = list.filter {
                    it.progress > 0
                }.toMutableList()
            }
        } else {
            // Rows at progress 0 received nothing and are dropped; for example, rows at progress
            // 3, 0 and 5 leave two rows.
            list = list.filter {
                it.progress > 0
            }.toMutableList()
        }
        adapter!!.setList(list)
        adapter!!.setOnItemClickListener { adapter, view, position ->
            if ((adapter.data[position] as SendingCustomBean).type == 6) {
                // The kept contacts are inserted once the contacts permission is held: asked for first (type 1, the contacts list) when not, else at once
                    PermissionRequester.INSTANCE.requestPermissions(this@ReceiveResultActivity, 1, PermissionRequester.INSTANCE.getContactsPermissions()) {
                        // A copy is walked: the list is cleared after its last contact, which would break its own iterator
                        LanTransfer.INSTANCE.getContactsList().toList().forEachIndexed { index, contactIn ->
                            LanTransfer.INSTANCE.insertContact(contentResolver, contactIn.name, contactIn.phone)
                            // The size is read from the live contacts list on each step, and the
                            // clear comes after this check, so the final index still matches.
                            if (index == LanTransfer.INSTANCE.getContactsList().size - 1) {
                                this@ReceiveResultActivity.adapter!!.markContactsReceived()
                                // The rows decide the state: another kind may still be short
                                setView()
                                LanTransfer.INSTANCE.getContactsList().clear()
                            }
                        }
                    }
            }
        }
        ClickBinder.bind(tv_commit, object : ClickBinder.OnClickListener {
            override fun onClick() {
                finish()
            }
        })
        setView()
    }

    override fun initData() {
    }

    fun setView() {
        // A row counts as done when progress equals sumNumber, as in 10 of 10. An empty list also
        // makes this true, which is why the size check comes first in the when below.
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
                // At least one row is still short, such as a contacts row held at 0 until the
                // contacts are inserted.
                tv_state.text = "部分接收成功"
                im_state.setImageResource(R.mipmap.im_uncomplete)
            }
        }
    }
}
