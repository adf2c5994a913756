// Stands in for cn.bingoogolapple.qrcode.zxing.ZXingView (BGAQRCode-Android), the ZXing-decoding camera
// preview. The camera is a device: see QRCodeView for how a frame reaches the Delegate.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
