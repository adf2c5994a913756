package unnamed

import android.content.Context
import android.net.wifi.WifiManager

/** This device's LAN address, read from the Wi-Fi connection. */
object NetworkUtils {
    @JvmStatic
    fun getIpAddress(context: Context): String {
        val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // WifiInfo.ipAddress keeps the first octet in the low byte.
        val ip = manager.connectionInfo.ipAddress
        return (ip and 0xFF).toString() + "." + (ip shr 8 and 0xFF) + "." + (ip shr 16 and 0xFF) + "." + (ip shr 24 and 0xFF)
    }
}
