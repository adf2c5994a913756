/*
 * Drives the screen that shows a LAN transfer in progress, on either the sending or the receiving
 * side as chosen by the isSend extra. initView reads the intent and the totals and binds the
 * buttons. initData builds one progress row per non-empty category, starts the send or receive
 * through LanTransfer, and starts a one-second countdown of the estimated time. Progress callbacks
 * from the transfer are moved onto the UI thread, where they update the row at the index saved for
 * their type and advance the overall bar. Completion or the cancel button hands the rows to
 * TransferSource and replaces this screen with the matching result page.
 */
package com.ralvitec.replacement.xjsjhjtbzs.ui.transmit

import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvitec.replacement.xjsjhjtbzs.R
import com.ralvitec.replacement.xjsjhjtbzs.bean.DataInfoBean
import com.ralvitec.replacement.xjsjhjtbzs.bean.SendingCustomBean
import com.ralvitec.replacement.xjsjhjtbzs.common.BaseActivity
import com.ralvitec.replacement.xjsjhjtbzs.ui.common.ReceiveResultActivity
import com.ralvitec.replacement.xjsjhjtbzs.ui.common.SendResultActivity
import java.util.Timer
import java.util.TimerTask
import unnamed.ClickBinder
import unnamed.CommandListener
import unnamed.LanTransfer
import unnamed.NetworkUtils
import unnamed.SendingCustomAdapter
import unnamed.TimeEstimator
import unnamed.TransferListener
import unnamed.TransferSource

class TransmitActivity : BaseActivity() {
    /**
     * Counts progress callbacks received so far; setProgressBar increments it once per callback
     * and divides it by infoSumNumber for the overall bar.
     */
    var infoCompleteNumber = 0
    var infoSumNumber = 0
    var contactIndex = 0
    /**
     * Estimated seconds remaining, set from infoSumSize in initData and decremented by every timer
     * tick; the onComplete handlers read it to decide whether to delay the result page.
     */
    var needTime = 0
    var infoSumSize = 0L
    private var mAdapter: SendingCustomAdapter? = null
    /**
     * Replaced by a fresh Timer in initData before anything is scheduled; onDestroy cancels
     * whichever Timer the field holds at that point.
     */
    var timer = Timer()
    /**
     * Row positions in mList per category, assigned in loadData in the order photo, video,
     * documents, audio, contact; a category without a row keeps 0.
     */
    var photoIndex = 0
    var videoIndex = 0
    var audioIndex = 0
    var documentsIndex = 0
    var isSend = true
    var  receiveIp = "0.0.0.0"
    /**
     * Rows shown by the adapter; progress callbacks change them in place, and the same list is
     * passed to TransferSource.setTransferList for the result pages.
     */
    private var mList = mutableListOf<SendingCustomBean>()
    var allDataList = mutableListOf<DataInfoBean>()
    /**
     * Set only on the receiving side, when the sender's code reports contacts, and forwarded to
     * ReceiveResultActivity.
     */
    var  isHaveContact =false
    override fun getLayoutId(): Int = R.layout.activity_transmit

    override fun initView() {
        
        // The flag lives on the LanTransfer singleton and onCancel sets it to true, so it is reset
        // here to keep an earlier cancel from carrying into this transfer.
        LanTransfer.INSTANCE.setCancelled(false)
        receiveIp = (intent.getStringExtra("receiveIp") as String?).toString() // 接收方的 Intent 不带 receiveIp：getStringExtra 可为 null
        // Defaults to true, so an intent without the extra is treated as the sending side.
        isSend=intent.getBooleanExtra("isSend",true)
        // 获取文件总大小和数量
        infoSumSize = TransferSource.getTotalSize()
        infoSumNumber = TransferSource.getTotalCount()
        initLisenter()
    }

    private fun initLisenter() {
        ClickBinder.bind(
            findViewById(R.id.tv_commit),
            object : ClickBinder.OnClickListener {
                override fun onClick() {
                    // Stores the rows with their progress as it stands at the moment of the click,
                    // for the result page to read.
                    TransferSource.setTransferList(  mList)
                    // Cancel (4): the sender tells its own listener, which stops its loop; the receiver tells the sender, at the address from the scanned code
                    LanTransfer.INSTANCE.sendCommandAsync(this@TransmitActivity,if (isSend) NetworkUtils.getIpAddress(this@TransmitActivity) else TransferSource.getErCode()!!.ipadress,4,null)
                    if(isSend){
                        startActivity(Intent(this@TransmitActivity, SendResultActivity::class.java))
                    }else{
                        startActivity(Intent(this@TransmitActivity, ReceiveResultActivity::class.java).putExtra("isHaveContact", isHaveContact))
                    }

                    finish()
                }
            })
        ClickBinder.bind(
            findViewById(R.id.im_close),
            object : ClickBinder.OnClickListener {
                override fun onClick() {
                    findViewById<RelativeLayout>(R.id.rl_tip_info).visibility = View.GONE
                }
            })
    }

    /**
     * Builds rows only for categories that have content, taking counts from TransferSource's own
     * lists on the sender and from the counts in getErCode() on the receiver. nextIndex advances
     * only when a row is added, so each saved index equals that row's position: with no photos and
     * only videos and contacts, videoIndex is 0 and contactIndex is 1. The contact row is always
     * last, so nextIndex is not advanced after it.
     */
    private fun loadData() {
       if (isSend){
           //筛选资源
           // 逐步为每个列表添加索引
           var nextIndex = 0 // 自动管理索引

           // 添加图片项（如果存在）
           if (TransferSource.getPhotoList().isNotEmpty()) {
               // Arguments are the type code (1 photo, 2 video, 3 documents, 5 audio, 6 contacts,
               // as the progress handlers label them), a starting progress of 0 and the item
               // count.
               mList.add(SendingCustomBean(
                   1,
                   0,
                   TransferSource.getPhotoList().size
               ))
               photoIndex = nextIndex
               nextIndex++
           }

           // 添加视频项（如果存在）
           if (TransferSource.getVideoList().isNotEmpty()) {
               mList.add(SendingCustomBean(
                   2,
                   0,
                   TransferSource.getVideoList().size
               ))
               videoIndex = nextIndex
               nextIndex++
           }

           // 添加文档项（如果存在）
           if (TransferSource.getDocumentsList().isNotEmpty()) {
               mList.add(SendingCustomBean(
                   3,
                   0,
                   TransferSource.getDocumentsList().size
               ))
               documentsIndex = nextIndex
               nextIndex++
           }

           // 添加音频项（如果存在）
           if (TransferSource.getAudioList().isNotEmpty()) {
               mList.add(SendingCustomBean(
                   5,
                   0,
                   TransferSource.getAudioList().size
               ))
               audioIndex = nextIndex
               nextIndex++
           }

           // 添加联系人（如果存在）
           if ( TransferSource.getContactList().isNotEmpty()) {
               mList.add(SendingCustomBean(
                   6,
                   0,
                   TransferSource.getContactList().size
               ))
               contactIndex = nextIndex
           }

       }else{
           //筛选资源
           // 逐步为每个列表添加索引
           var nextIndex = 0 // 自动管理索引

           // 添加图片项（如果存在）
           if (TransferSource.getErCode()!!.photoListSize > 0) {
               mList.add(SendingCustomBean(
                   1,
                   0,
                   TransferSource.getErCode()!!.photoListSize
               ))
               photoIndex = nextIndex
               nextIndex++
           }

           // 添加视频项（如果存在）
           if (TransferSource.getErCode()!!.videoList > 0) {
               mList.add(SendingCustomBean(
                   2,
                   0,
                   TransferSource.getErCode()!!.videoList
               ))
               videoIndex = nextIndex
               nextIndex++
           }

           // 添加文档项（如果存在）
           if (TransferSource.getErCode()!!.documentsList > 0) {
               mList.add(SendingCustomBean(
                   3,
                   0,
                   TransferSource.getErCode()!!.documentsList
               ))
               documentsIndex = nextIndex
               nextIndex++
           }

           // 添加音频项（如果存在）
           if (TransferSource.getErCode()!!.audioList > 0) {
               mList.add(SendingCustomBean(
                   5,
                   0,
                   TransferSource.getErCode()!!.audioList
               ))
               audioIndex = nextIndex
               nextIndex++
           }

           // 添加联系人（如果存在）
           if ( TransferSource.getErCode()!!.contactList > 0) {
               isHaveContact=true
               mList.add(SendingCustomBean(
                   6,
                   0,
                   TransferSource.getErCode()!!.contactList
               ))
               contactIndex = nextIndex
           }
       }

        mAdapter = SendingCustomAdapter(this,isSend)
        findViewById<RecyclerView>(R.id.rc_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rc_list).adapter = mAdapter
        // The adapter receives the same list object, so later in-place progress changes show after
        // notifyDataSetChanged.
        mAdapter!!.setNewData(mList)
        if(isSend){
            findViewById<AppCompatTextView>(R.id.tv_commit).text="取消发送"
            // Starts the send, then registers the cancel listener; onCancel only raises
            // LanTransfer's cancelled flag, which the cancel button reaches by sending command 4
            // to this device's own address.
            sendData()
            LanTransfer.INSTANCE.startListening(this, object : CommandListener {

                override fun onCancel() {
                    LanTransfer.INSTANCE.setCancelled(true)
                }
            })
        }else{
            findViewById<AppCompatTextView>(R.id.tv_commit).text="取消接收"
            receiveData()
            // Command 3 goes to the sender's address from getErCode() only after receiveAllAsync
            // has been called.
            LanTransfer.INSTANCE.sendCommandAsync(this@TransmitActivity,TransferSource.getErCode()!!.ipadress,3,null)
        }
    }

    fun receiveData() {
        // 异步接收
          LanTransfer.INSTANCE.receiveAllAsync(this@TransmitActivity, object : TransferListener {
            override fun onProgress(type: Int, progress: Int) {
                runOnUiThread {
                    when (type) {
                        // type selects the row through the index saved in loadData; a type with no
                        // branch changes no row but still counts toward the overall bar below.
                        1 -> mList[photoIndex]!!.progress = progress // 照片进度                                        // 更新进度
                        2 -> mList[videoIndex].progress= progress // 视频进度                                         // 更新进度
                        3 -> mList[documentsIndex].progress = progress // 文档进度                                                                                    // 更新进度
                        5 -> mList[audioIndex].progress = progress // 音频进度
                        6 -> mList[contactIndex].progress= progress // 联系人进度                                        // 更新进度
                    }
                    mAdapter!!.notifyDataSetChanged()
                    setProgressBar()

                }

            }

            override fun onComplete() {
                // Runs on the listener's calling thread before the switch to the UI thread, so the
                // rows are stored even when the activity is already finishing.
                TransferSource.setTransferList(  mList)
                runOnUiThread {
                    // 取消时点击已开过结果页并关闭本页：不再开第二个
                    if (isFinishing) return@runOnUiThread
                    // 跳转到结果页
                    if(needTime<=3){
                        Handler().postDelayed({
                            // Checked again because a cancel click within that second may already
                            // have opened the result page and finished this one.
                            if (isFinishing) return@postDelayed
                            startActivity(Intent(this@TransmitActivity, ReceiveResultActivity::class.java).putExtra("isHaveContact", isHaveContact))
                            finish()
                        }, 1000)
                    }else{
                        startActivity(Intent(this@TransmitActivity, ReceiveResultActivity::class.java).putExtra("isHaveContact", isHaveContact))
                        finish()
                    }

                }
            }

        })
    }

    /**
     * Flattens every selected item into allDataList in the order photo, video, documents, audio,
     * contacts; files carry their path, contacts an empty path plus name and phone. The list is
     * cleared first so a repeated call does not send items twice.
     */
    fun sendData() {

        allDataList.clear()
        TransferSource.getPhotoList().forEach {
            allDataList.add(DataInfoBean(1,it.path))
        }
        TransferSource.getVideoList().forEach {
            allDataList.add(DataInfoBean(2,it.path))
        }
        TransferSource.getDocumentsList().forEach {
            allDataList.add(DataInfoBean(3,it.path))
        }
        TransferSource.getAudioList().forEach {
            allDataList.add(DataInfoBean(5,it.path))
        }
        TransferSource.getContactList().forEach {
            allDataList.add(DataInfoBean(6,"",it.name,it.phone))
        }
        // receiveIp comes from the launching intent; progress and completion come back through the
        // listener below.
        LanTransfer.INSTANCE.sendAllDataAsync(this@TransmitActivity, receiveIp, allDataList, object : TransferListener {

            override fun onProgress(type: Int, progress: Int) {
                runOnUiThread {
                    when (type) {
                        1 -> mList[photoIndex]!!.progress = progress // 照片进度                                        // 更新进度
                        2 -> mList[videoIndex].progress= progress // 视频进度                                         // 更新进度
                        3 -> mList[documentsIndex].progress = progress // 文档进度                                                                                    // 更新进度
                        5 -> mList[audioIndex].progress = progress // 音频进度
                        6 -> mList[contactIndex].progress= progress // 联系人进度                                        // 更新进度
                    }
                    mAdapter!!.notifyDataSetChanged()
                    // Called once per progress callback, on the UI thread, after the row has been
                    // updated.
                    setProgressBar()
                }
            }

            override fun onComplete() {
                TransferSource.setTransferList(  mList)
                runOnUiThread {
                    // 取消时点击已开过结果页并关闭本页：不再开第二个
                    if (isFinishing) return@runOnUiThread
                    // 跳转到结果页
                    if(needTime<=3){
                        Handler().postDelayed({
                            if (isFinishing) return@postDelayed
                            startActivity(Intent(this@TransmitActivity, SendResultActivity::class.java))
                            finish()
                        }, 1000)
                    }else{
                        startActivity(Intent(this@TransmitActivity, SendResultActivity::class.java))
                        finish()
                    }

                }
            }


        })

    }

    /**
     * Treats each progress callback as one more finished item: with infoSumNumber 10, the fourth
     * call sets the bar to 40. The quotient is computed in double and truncated, so 1 of 3 gives
     * 33.
     */
    fun setProgressBar() {
        infoCompleteNumber += 1
        findViewById<ProgressBar>(R.id.progressBar).max = 100
        val currentProgress = ((infoCompleteNumber.toDouble() / infoSumNumber) * 100).toInt()
        findViewById<ProgressBar>(R.id.progressBar).progress = currentProgress

        // Moves the marker image along the bar by setting its left margin to the same percentage
        // of the bar's width, using integer division: a 600 px bar at 40 gives 240 px. The margin
        // is applied on the next layout pass, when the width is known.
        fun updateProgressIndicator(progress: Int) {
            // 等待布局完成，确保宽度已经计算完成（只等这一次：留着的监听每次布局都改边距，又触发下一次布局，永不停）
            findViewById<ProgressBar>(R.id.progressBar).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener { override fun onGlobalLayout() {
                // Each setProgressBar call adds its own listener, and each one removes itself
                // after its first run.
                findViewById<ProgressBar>(R.id.progressBar).viewTreeObserver.removeOnGlobalLayoutListener(this)
                // ProgressBar的实际宽度（包括padding）
                val progressBarWidth = findViewById<ProgressBar>(R.id.progressBar).width


                // 计算小图标应该在的位置（像素偏移量）
                val marginLeft = (progressBarWidth * progress) / 100

                // 更新小图标的位置
                val layoutParams = findViewById<ImageView>(R.id.imageView).layoutParams as ViewGroup.MarginLayoutParams

                layoutParams.leftMargin = marginLeft
                // Reassigning the params is what makes the new margin take effect, and it also
                // triggers the layout pass that the removal above keeps from looping.
                findViewById<ImageView>(R.id.imageView).layoutParams = layoutParams
            } })
        }

        // 调用更新
        updateProgressIndicator(currentProgress)
    }


    /**
     * Builds the rows and launches the transfer before estimating time, so the countdown starts
     * only once the transfer is under way.
     */
    override fun initData() {
        loadData()
        // 计算预计需要时间
        needTime= TimeEstimator.calculateNeedTime(infoSumSize)
        // 创建定时器来实时更新时间
        timer = Timer()
        // The TimerTask runs on the Timer's own thread, so needTime and the views are only touched
        // inside runOnUiThread. With needTime 5 the first tick shows 4; once it falls below 0 the
        // display stops changing and keeps its last values.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    needTime--
                    // 更新UI显示剩余时间
                    if (needTime >= 0) {
                        findViewById<AppCompatTextView>(  R.id.tv_speed).text = "${TimeEstimator.getSpeed()}"
                        val remainingTime = TimeEstimator.getRemaining(needTime)
                        // Hour and minute groups are hidden whenever their part of the remaining
                        // time is zero, while the seconds group is always shown.
                        if (remainingTime.hours>0){
                            findViewById<LinearLayout>(  R.id.ll_hour).visibility=View.VISIBLE
                            findViewById<AppCompatTextView>(  R.id.tv_hour).text = "${remainingTime.hours}"
                        }else findViewById<LinearLayout>(  R.id.ll_hour).visibility=View.GONE
                        if (remainingTime.minutes>0){
                            findViewById<LinearLayout>(  R.id.ll_minutes).visibility=View.VISIBLE
                            findViewById<AppCompatTextView>(  R.id.tv_minutes).text = "${remainingTime.minutes}"
                        }else  findViewById<LinearLayout>(  R.id.ll_minutes).visibility=View.GONE
                        findViewById<LinearLayout>(  R.id.ll_second).visibility=View.VISIBLE
                        findViewById<AppCompatTextView>(  R.id.tv_second).text = "${remainingTime.seconds}"
                    }
                }
            }
        }, 1000, 1000) // 初始延迟1秒，每秒执行一次

    }

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel() // 停止定时器，防止内存泄漏
    }
}
