/*
 * Shows one category of resources in a list, lets the user select items, and writes the chosen
 * ones back on confirm. The "type" intent extra picks the category: 1 is images, 2 is videos, 3 is
 * documents, and any other value is music. initView reads the type, builds the adapter and layout
 * manager, and wires the clicks. initData collects the view model state while the activity is
 * started and fills the list, marking items already held in TransferSource's list for that type as
 * selected. Every selection change ends in refreshBootomView, and the confirm button stores the
 * selected items in TransferSource before finishing.
 */
package com.ralvitec.replacement.xjsjhjtbzs.ui.resource

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvitec.replacement.xjsjhjtbzs.R
import com.ralvitec.replacement.xjsjhjtbzs.bean.ResourceBean
import com.ralvitec.replacement.xjsjhjtbzs.common.BaseVMActivity
import com.ralvitec.replacement.xjsjhjtbzs.dialog.LodingDialog
import com.ralvitec.replacement.xjsjhjtbzs.ui.resource.adapter.ResourceAdapter
import kotlinx.coroutines.launch
import unnamed.ClickBinder
import unnamed.ResourceModel
import unnamed.TitleBarStyle
import unnamed.TransferSource

class CommonResourceActivity : BaseVMActivity<ResourceModel>() {
    var resourceAdapter: ResourceAdapter? = null
    var lodingDialog: LodingDialog? = null
    /**
     * Kept in step with the list by refreshBootomView, and read by the choose button to decide
     * whether to clear or set every item.
     */
    private var isAllSelect = false //是否全选
    /**
     * Stays -1 until initView reads the extra; any value other than 1, 2 or 3 falls into the music
     * branches everywhere.
     */
    var type: Int = -1
    /**
     * newList and oldList are only filled by the select-all handler, just before diffUtil reads
     * them.
     */
    var newList = mutableListOf<ResourceBean>()
    var oldList = mutableListOf<ResourceBean>()
    var selectList = mutableListOf<ResourceBean>()
    /**
     * Reads oldList and newList when the diff is calculated, not when it is created, so both must
     * be assigned first. Items match by mode_type and differ only by isSelect, so a flipped
     * selection is the only change reported.
     */
    val diffUtil: DiffUtil.Callback = object :DiffUtil.Callback(){
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].mode_type == newList[newItemPosition].mode_type
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].isSelect == newList[newItemPosition].isSelect
        }

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

    }
    override fun getLayoutId(): Int = R.layout.activity_common_resource

    override fun initData() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emission toggles the loading dialog, so lodingDialog and resourceAdapter
                // must already exist from initView, or the !! calls throw.
                viewModel!!.state.collect { statu ->
                    if (statu.isLoading) {
                        lodingDialog!!.show()
                    } else {
                        lodingDialog!!.dismiss()
                    }
                    when (type) {
                        1 -> {
                            // The empty view is set only once loading ends, so an empty list
                            // during loading shows no placeholder.
                            if (statu.images.size == 0) {
                                if (!statu.isLoading) {
                                    resourceAdapter!!.setEmptyView(R.layout.recycler_empty)
                                }
                            } else {
                                // Previously chosen photos come back selected; for example, if
                                // TransferSource holds a and b and the state brings a and c, only
                                // a is marked.
                                val mutableList =
                                    updateNewListById(TransferSource.getPhotoList(), statu.images)
                                resourceAdapter!!.setDiffNewData(mutableList)
                            }
                        }
                        2 -> {
                            if (statu.videos.size == 0) {
                                if (!statu.isLoading) {
                                    resourceAdapter!!.setEmptyView(R.layout.recycler_empty)
                                }

                            } else {
                                val mutableList =
                                    updateNewListById(TransferSource.getVideoList(), statu.videos)
                                resourceAdapter!!.setDiffNewData(mutableList)
                            }
                        }
                        3 -> {
                            if (statu.documents.size == 0) {
                                if (!statu.isLoading) {
                                    resourceAdapter!!.setEmptyView(R.layout.recycler_empty)
                                }

                            } else {
                                val mutableList =
                                    updateNewListById(TransferSource.getDocumentsList(), statu.documents)
                                resourceAdapter!!.setDiffNewData(mutableList)
                            }
                        }
                        else -> {
                            if (statu.audios.size == 0) {
                                if (!statu.isLoading) {
                                    resourceAdapter!!.setEmptyView(R.layout.recycler_empty)
                                }

                            } else {
                                val mutableList =
                                    updateNewListById(TransferSource.getAudioList(), statu.audios)
                                resourceAdapter!!.setDiffNewData(mutableList)
                            }
                        }
                    }

                    // Runs after every emission, including empty ones, so the count and buttons
                    // match whatever list is shown.
                    refreshBootomView()
                }
            }
        }
    }

    override fun initView() {
        TitleBarStyle.apply(this, findViewById<RelativeLayout>(R.id.rl_type_title))
        drakStatusBar()
        type = intent.getIntExtra("type", -1)
        findViewById<TextView>(R.id.tv_type_title).text = when (type) {
            1 -> "图片"
            2 -> "视频"
            3 -> "文档"
            else -> "音乐"
        }
        resourceAdapter = ResourceAdapter(
            type
        )
        // Images and videos use a three-column vertical grid; the other types use a single-column
        // list.
        if (type == 1 || type == 2) {
            val gridLayoutManager = GridLayoutManager(this, 3)
            gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
            findViewById<RecyclerView>(R.id.recycler_view).layoutManager = gridLayoutManager
        } else {
            findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = resourceAdapter
        lodingDialog = LodingDialog(this)
        findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
        // Flips the item's flag in place and redraws only that row, then recounts the selection.
        resourceAdapter!!.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as ResourceBean
            data.isSelect = !data.isSelect
            adapter!!.notifyItemChanged(position)
            refreshBootomView()
        }
        initLisenter()
    }

    /**
     * 旧数据和新数据name相等,则设置为选择状态
     */
    fun updateNewListById(oldList: MutableList<ResourceBean>,newList: MutableList<ResourceBean>):MutableList<ResourceBean>{
        // Only the presence of a name matters, so duplicate names in oldList are harmless. Flags
        // are only ever set true, and newList is changed in place and returned.
        val associateBy = oldList.associateBy { it.name }
        newList.forEach {
                    val resourceBean = associateBy.get(it.name)
                    if (resourceBean != null){
                        it.isSelect = true
                    }
        }
        return newList
    }
    private fun initLisenter() {
        findViewById<ImageView>(R.id.iv_type_back).setOnClickListener {
            finish()
        }
        ClickBinder.bind(findViewById<TextView>(R.id.tv_type_choose)) {
            // Keeps a reference to the current list before setNewData swaps in the copies, so the
            // diff can compare the two.
            oldList = resourceAdapter!!.data
            newList = if (isAllSelect){
                // Copies are needed because flipping the originals would leave oldList and newList
                // with equal flags, and the diff would see no change.
                resourceAdapter!!.data.map { it.copy(isSelect = false) }.toMutableList()
            }else{
                resourceAdapter!!.data.map { it.copy(isSelect = true) }.toMutableList()
            }
            resourceAdapter!!.setNewData(newList)
            val calculateDiff = DiffUtil.calculateDiff(diffUtil)
            calculateDiff.dispatchUpdatesTo(resourceAdapter!!)
            refreshBootomView()
        }
        ClickBinder.bind(findViewById<ImageView>(R.id.iv_type_back)) { finish() }
        ClickBinder.bind(findViewById<TextView>(R.id.tv_sure)) {
            // Only items flagged at the moment of confirming are saved, and they replace the
            // stored list for this type.
            selectList = resourceAdapter!!.data.filter { it.isSelect }.toMutableList()
            when (type) {
                1 -> TransferSource.setPhotoList(selectList)
                2 -> TransferSource.setVideoList(selectList)
                3 -> TransferSource.setDocumentsList(selectList)
                else -> TransferSource.setAudioList(selectList)
            }
            finish()
        }
    }

    /**
     * Recounts selected items and updates the count text, the confirm button's enabled state and
     * background, and the select-all label.
     */
    private fun refreshBootomView() {
        val sumOf =
            resourceAdapter!!.data.filter {  it.isSelect }
                .toList()
        val trim = sumOf.size

        // With nothing selected the confirm button is disabled. An empty list also lands here, so
        // it never shows "cancel select all".
        if (trim <= 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "0个"
            findViewById<TextView>(R.id.tv_sure).isEnabled = false
            findViewById<TextView>(R.id.tv_sure)
                .setBackgroundResource(R.drawable.shape_33accent_20)
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "${trim}个"
            findViewById<TextView>(R.id.tv_sure).isEnabled = true
            findViewById<TextView>(R.id.tv_sure)
                .setBackgroundResource(R.drawable.shape_accent_20)
            // Example: with 5 items, 5 selected shows "取消全选" (cancel select all) and returns
            // early; 3 selected falls through to "全选" (select all).
            if (trim == resourceAdapter!!.data.size) {
                findViewById<TextView>(R.id.tv_type_choose).text = "取消全选"
                isAllSelect = true
                return
            }
        }
        findViewById<TextView>(R.id.tv_type_choose).text = "全选"
        isAllSelect = false
    }

    /**
     * ViewModelProvider(this) scopes the model to this activity, so it outlives configuration
     * changes.
     */
    override fun initViewModel(): ResourceModel {
        return ViewModelProvider(this).get(
            ResourceModel::class.java
        )
    }

}
