/*
 * Turns the camera into a QR scanner, reads a scanned code as JSON connection data and sends a
 * command to the address it holds. The scan opens a connecting dialog and a 5-second timeout on
 * delayHandler, and these race against the listener started in initView. If the client connects
 * first, a success dialog shows for 2 seconds and then TransmitActivity opens as receiver. If the
 * timeout wins, a retry dialog either sends the command again or goes back to scanning. The camera
 * runs only between onStart and onStop.
 */
package com.ralvitec.replacement.xjsjhjtbzs.ui.receiver

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.provider.Settings
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.ralvitec.replacement.xjsjhjtbzs.R
import com.ralvitec.replacement.xjsjhjtbzs.bean.ErCodeBean
import com.ralvitec.replacement.xjsjhjtbzs.common.BaseActivity
import com.ralvitec.replacement.xjsjhjtbzs.dialog.ConnectDialog
import com.ralvitec.replacement.xjsjhjtbzs.ui.mine.IdesActivity
import com.ralvitec.replacement.xjsjhjtbzs.ui.transmit.TransmitActivity
import unnamed.ClickBinder
import unnamed.CommandListener
import unnamed.LanTransfer
import unnamed.NetworkUtils
import unnamed.RetryDialog
import unnamed.SuccessDialog
import unnamed.TitleBarStyle
import unnamed.TransferSource

/**
 * 接收端
 */
class ReceiveResourceActivity : BaseActivity(), QRCodeView.Delegate {

    /**
     * Replaced on each scan and left null when the text is not valid JSON; the retry path reads
     * its ipadress again without parsing anew.
     */
    var erCodeBean: ErCodeBean? = null

    /**
     * Its showing state decides the race: the connection callback and the timeout each act only
     * while it is showing and dismiss it, so whichever runs second does nothing.
     */
    var connectDialog: ConnectDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.receive_resource_layout
    }

    override fun initData() {}

    override fun initView() {
        TitleBarStyle.apply(this, findViewById<RelativeLayout>(R.id.rl_top))

        val qrCodeView = findViewById<ZXingView>(R.id.zxingview)
        // Scan results and camera errors come back through the QRCodeView.Delegate methods below.
        qrCodeView.setDelegate(this)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.tv_commit).let {
            ClickBinder.bind(it, object : ClickBinder.OnClickListener {
                override fun onClick() {
                    val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                    // Opens the system Wi-Fi settings screen under request code 1000.
                    startActivityForResult(intent, 1000)
                }
            })
        }
        findViewById<AppCompatTextView>(R.id.tv_faq).let {
            ClickBinder.bind(it, object : ClickBinder.OnClickListener {
                override fun onClick() {
                    startActivity(
                        Intent(
                            this@ReceiveResourceActivity,
                            QuestionActivity::class.java
                        )
                    )
                }
            })
        }
        findViewById<AppCompatTextView>(R.id.tv_feedback).let {
            ClickBinder.bind(it, object : ClickBinder.OnClickListener {
                override fun onClick() {
                    startActivity(
                        Intent(this@ReceiveResourceActivity, IdesActivity::class.java)
                    )
                }
            })
        }

        // Listening starts when the view is built, before any scan, so a connection that answers a
        // later command is seen.
        LanTransfer.INSTANCE.startListening(this, object : unnamed.CommandListener {
            override fun onClientConnected() {
                System.out.println("TransMitUtils-----------2")
                runOnUiThread {
                    // Cancels the pending timeout. For example, a connection 3 s after the scan
                    // stops the retry dialog that was due at 5 s.
                    delayHandler.removeCallbacksAndMessages(null)
                    if (connectDialog != null && connectDialog!!.isShowing) {
                        connectDialog!!.dismiss()
                        val connectSuccessDialog = SuccessDialog(this@ReceiveResourceActivity)
                        connectSuccessDialog.show()
                        // The success dialog stays up for 2000 ms, then TransmitActivity opens
                        // with isSend false and this screen closes.
                        Handler().postDelayed({
                            connectSuccessDialog.dismiss()
                            startActivity(
                                Intent(
                                    this@ReceiveResourceActivity,
                                    TransmitActivity::class.java
                                ).putExtra("isSend", false)
                            )
                            finish()
                        }, 2000)
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        val qrCodeView = findViewById<ZXingView>(R.id.zxingview)
        qrCodeView.onDestroy()
        super.onDestroy()
        // Drops any pending timeout so a retry dialog is not built for a destroyed activity.
        delayHandler.removeCallbacksAndMessages(null)
    }

    override fun onStart() {
        super.onStart()
        val qrCodeView = findViewById<ZXingView>(R.id.zxingview)
        // Recognition starts together with the camera, so returning to this screen scans again
        // without a tap.
        qrCodeView.startCamera()
        qrCodeView.startSpot()
    }

    override fun onStop() {
        val qrCodeView = findViewById<ZXingView>(R.id.zxingview)
        qrCodeView.stopCamera()
        super.onStop()
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {}

    override fun onScanQRCodeOpenCameraError() {}

    override fun onScanQRCodeSuccess(result: String?) {
        vibrate()
        // The vibration comes first, so an empty result still vibrates before it is ignored.
        if (result == null || result.isEmpty()) {
            return
        }
        // The scanned text is parsed as JSON into an ErCodeBean, and its ipadress is the address
        // the command goes to. Any other code is passed over, and spotting goes on.
        erCodeBean = try { Gson().fromJson(result, ErCodeBean::class.java) } catch (e: JsonParseException) { null }
        if (erCodeBean == null) {
            // Recognition is restarted here so that another code can be read.
            findViewById<ZXingView>(R.id.zxingview).startSpot()
            return
        }
        // The parsed bean is stored in TransferSource before the command is sent.
        TransferSource.setErCode(erCodeBean!!)
        LanTransfer.INSTANCE.sendCommandAsync(
            this,
            erCodeBean!!.ipadress,
            1,
            NetworkUtils.getIpAddress(this)
        )
        connectDialog = ConnectDialog(this)
        connectDialog!!.show()
        // Arms the 5-second timeout that races the connection callback.
        reConnectTodo()
    }

    /**
     * Bound to the main looper, so the timeout runs on the UI thread where the dialogs are
     * handled.
     */
    var delayHandler: Handler = Handler(Looper.getMainLooper())

    fun reConnectTodo() {
        // No connection within 5 seconds: offer to retry
        delayHandler.postDelayed({
            // Does nothing if the connection callback has already dismissed the dialog.
            if (connectDialog != null && connectDialog!!.isShowing) {
                connectDialog!!.dismiss()
                val dialog = RetryDialog(this, object : RetryDialog.Listener {
                    override fun onDismiss() {
                        // Closing the retry dialog without confirming goes back to scanning.
                        findViewById<ZXingView>(R.id.zxingview).startSpot()
                    }

                    override fun onConfirm() {
                        // Resends to the same address, shows a new dialog and arms a fresh
                        // timeout, so each retry gets another 5 seconds.
                        LanTransfer.INSTANCE.sendCommandAsync(
                            this@ReceiveResourceActivity,
                            erCodeBean!!.ipadress,
                            1,
                            NetworkUtils.getIpAddress(this@ReceiveResourceActivity)
                        )
                        connectDialog = ConnectDialog(this@ReceiveResourceActivity)
                        connectDialog!!.show()
                        reConnectTodo()
                    }
                })
                dialog.show()
            }
        }, 5000)
    }

    private fun vibrate() {
        val vibrator: Vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        // The value is a duration in milliseconds.
        vibrator.vibrate(200)
    }

}
