/*
 * Shows the view model's contacts as a selectable list and lets the user confirm a selection. Each
 * UI state emission toggles the loading dialog, marks contacts already held by TransferSource as
 * selected, sorts them by pinyin and hands them to the adapter. Single taps, the select-all toggle
 * and the side letter bar change or scroll the list. After each change, refreshBottomView
 * recomputes the count, the confirm button and the isAllSelect flag that the select-all handler
 * reads. Confirming stores the selected contacts back in TransferSource and closes the screen.
 */
package com.ralvitec.replacement.xjsjhjtbzs.ui.resource

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvitec.replacement.xjsjhjtbzs.R
import com.ralvitec.replacement.xjsjhjtbzs.bean.ContactsBean
import com.ralvitec.replacement.xjsjhjtbzs.common.BaseVMActivity
import com.ralvitec.replacement.xjsjhjtbzs.customview.ContactSideLetterBar
import com.ralvitec.replacement.xjsjhjtbzs.dialog.LodingDialog
import com.ralvitec.replacement.xjsjhjtbzs.ui.resource.adapter.ContactListAdapter
import com.ralvitec.replacement.xjsjhjtbzs.ui.resource.viewmodel.ContactViewModel
import kotlinx.coroutines.launch
import unnamed.ClickBinder
import unnamed.TitleBarStyle
import unnamed.TransferSource

class ConstactActivity : BaseVMActivity<ContactViewModel>() {

    val contactListAdapter by lazy {
        ContactListAdapter()
    }

    /**
     * Snapshots read by diffUtil; only the select-all handler assigns them, just before computing
     * the diff.
     */
    var oldList: MutableList<ContactsBean> = ArrayList()
    var newList: MutableList<ContactsBean> = ArrayList()

    /**
     * Treats two rows as the same item when their names match, and as unchanged when isSelect
     * matches. A flipped flag on a same-named row is therefore reported as a change rather than a
     * move.
     */
    val diffUtil = object : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size


        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].name == newList[newItemPosition].name
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].isSelect == newList[newItemPosition].isSelect
        }
    }


    var mLayoutManager: LinearLayoutManager? = null

    var lodingDialog:LodingDialog?=null

    /**
     * 定义一个标记位，以便知道当前“全选/取消全选”的状态
     * true:全部选中；false:未全部选中。
     */
    private var isAllSelect = false

    override fun getLayoutId(): Int {
        return R.layout.activity_common_resource
    }

    override fun initData() {
        // repeatOnLifecycle cancels the collection when the activity stops and restarts it on each
        // start. The collector dereferences lodingDialog, which initView creates, so it assumes
        // initView has run first.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel!!.uiState.collect {
                    if (it.isLoading) {
                        lodingDialog!!.show()
                    } else {
                        lodingDialog!!.dismiss()
                    }

                    // While loading with no contacts nothing is set; the empty layout appears only
                    // once loading ends with an empty list.
                    if (it.contacts.isEmpty()) {
                        if (!it.isLoading)
                            contactListAdapter.setEmptyLayout(R.layout.recycler_empty)

                    } else  {
                        // This local newList shadows the field. Example: TransferSource holds
                        // [Li], state holds [Li, Wang], so Li comes back selected and Wang keeps
                        // its own flag.
                        val newList = updateNewListById(TransferSource.getContactList(), it.contacts)
                        // The double-bang throws if the list contains a null element.
                        newList.sortWith { o1, o2 ->
                            o1!!.pinyin.compareTo(o2!!.pinyin)
                        }

                        contactListAdapter.updateData(newList)
                    }
                    // Runs on every emission so the count and buttons match the data just shown.
                    refreshBottomView()
                }
            }
        }
    }

    override fun initView() {
        TitleBarStyle.apply(
            this@ConstactActivity,
            findViewById<RelativeLayout>(R.id.rl_type_title)
        )
        drakStatusBar()
        findViewById<TextView>(R.id.tv_type_title).text = resources.getString(R.string.text_constact)
        findViewById<ConstraintLayout>(R.id.cl_constact).visibility=View.VISIBLE

        lodingDialog= LodingDialog(this)

        mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        findViewById<RecyclerView>(R.id.rv_brand).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.rv_brand).adapter = contactListAdapter

        bindListeners()
    }

    /**
     * 绑定事件监听器
     */
    private fun bindListeners() {

        findViewById<ImageView>(R.id.iv_type_back).setOnClickListener { onBackClick(it) }

        findViewById<ContactSideLetterBar>(R.id.sb_brand).setOverlay(findViewById<TextView>(R.id.tv_selected_letter))
        findViewById<ContactSideLetterBar>(R.id.sb_brand).setOnLetterChangedListener(object :
            ContactSideLetterBar.OnLetterChangedListener {
            override fun onLetterChanged(s: String?) {
                contactListAdapter.getPositionForLetter(s).apply {
                    // A negative position means the letter is not in the list, so it is ignored.
                    if (this >= 0) mLayoutManager?.let {
                        it.scrollToPositionWithOffset(
                            this,
                            0
                        )
                    }
                }
            }
        })

        ClickBinder.bind(findViewById<TextView>(R.id.tv_type_choose), object : ClickBinder.OnClickListener {
            override fun onClick() {
                // oldList refers to the adapter's current objects, while newList holds copies with
                // one uniform isSelect value. This keeps the old and new states distinct for the
                // diff.
                oldList = contactListAdapter.getDataList()
                newList = if (isAllSelect) // 如果之前已经全选，现在改为取消全选
                    contactListAdapter.getDataList().map { it.copy(isSelect = false) }.toMutableList()
                else{
                    contactListAdapter.getDataList().map { it.copy(isSelect = true) }.toMutableList()
                }
                contactListAdapter.setSourceList(newList)
                // The diff runs after setSourceList so the adapter already holds the new list when
                // it is notified.
                DiffUtil.calculateDiff(diffUtil).dispatchUpdatesTo(contactListAdapter)
                refreshBottomView()

            }
        })


        ClickBinder.bind(findViewById<TextView>(R.id.tv_sure), object : ClickBinder.OnClickListener {
            override fun onClick() {

                // The selection is read from the adapter's current rows, so it reflects taps and
                // select-all alike.
                val selectedList = contactListAdapter.getDataList().filter { it.isSelect } .toMutableList()


                TransferSource.setContactList(selectedList)

                finish()
            }
        })

        contactListAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItemOrNull(position) as ContactsBean
            // The bean is changed in place, so notifyDataSetChanged redraws every row rather than
            // diffing.
            bean.isSelect = !bean.isSelect
            adapter.notifyDataSetChanged()
            refreshBottomView()
        }
    }


    /**
     * 点击返回按钮
     *  @param view 点击的View
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 刷新底部栏
     */
    private fun refreshBottomView() {
        // Example: with 5 rows and 5 selected, the label becomes 取消全选 and isAllSelect becomes
        // true; with 3 selected it reads 全选. An empty list takes the zero branch, so isAllSelect
        // stays false.
        val curSelectList = contactListAdapter.getDataList().filter { it.isSelect }
        val size = curSelectList.size
        if (size <= 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "0个"
            findViewById<TextView>(R.id.tv_sure).isEnabled = false
            findViewById<TextView>(R.id.tv_sure).setBackgroundResource(R.drawable.shape_33accent_20)

            findViewById<TextView>(R.id.tv_type_choose).text = "全选"
            isAllSelect = false
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "${size}个"
            findViewById<TextView>(R.id.tv_sure).isEnabled = true
            findViewById<TextView>(R.id.tv_sure).setBackgroundResource(R.drawable.shape_accent_20)

            if (size == contactListAdapter.getDataList().size) {
                findViewById<TextView>(R.id.tv_type_choose).text = "取消全选"
                isAllSelect = true
            } else {
                findViewById<TextView>(R.id.tv_type_choose).text = "全选"
                isAllSelect = false
            }
        }
    }

    /**
     * ViewModelProvider(this) scopes the view model to this activity, so it survives configuration
     * changes.
     */
    override fun initViewModel(): ContactViewModel {
        return ViewModelProvider(this).get(ContactViewModel::class.java)
    }

    /**
     * Mutates and returns the same newList instance. It only ever sets isSelect to true, so
     * entries already selected stay selected. Duplicate names in oldList collapse to one map key,
     * which does not matter because any name match suffices.
     */
    fun updateNewListById(oldList: MutableList<ContactsBean>, newList: MutableList<ContactsBean>): MutableList<ContactsBean> {
        // 创建按名称索引的映射表，方便快速查找
        val nameMap = oldList.associateBy { it.name }

        // 恢复新列表中已选联系人的选中状态
        newList.forEach { contact ->
            nameMap[contact.name]?.let {
                contact.isSelect = true
            }
        }

        return newList
    }
}
