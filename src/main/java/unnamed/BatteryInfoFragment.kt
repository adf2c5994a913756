/*
 * Shows device and battery details on one screen. Battery fields come from a status stream in the
 * view model, and each emitted status rewrites them through updateBatteryUi. The remaining fields
 * are filled once in initView from the system and the kernel: model, OS version, storage, memory,
 * screen size, network, CPU ABI and core count. Network lookup has a side effect.
 * getNetworkTypeName stores the IP address and netmask in ipAddress and netmask, so it must run
 * before those properties are displayed.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ralvitec.replacement.xjsjhjtbzs.R
import com.ralvitec.replacement.xjsjhjtbzs.bean.BatteryStatus
import com.ralvitec.replacement.xjsjhjtbzs.common.BaseVMFragment
import com.ralvitec.replacement.xjsjhjtbzs.ui.phone.vm.BatteryViewModel
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.text.DecimalFormat
import java.util.Collections
import kotlin.math.sqrt

class BatteryInfoFragment : BaseVMFragment<BatteryViewModel>() {
    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so the same instance is
     * returned until the fragment is finally destroyed.
     */
    override fun initViewModel(): BatteryViewModel {
        return ViewModelProvider(this).get(BatteryViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun getLayoutId(): Int {
        return R.layout.frag_phone
    }

    /**
     * viewModel!! throws if the base class has not assigned the view model before this runs. Each
     * status the stream emits replaces every battery field at once.
     */
    override fun initData() {
        viewModel!!.batteryStatus()
            .observe(this) { status -> updateBatteryUi(this,status) }
    }


    /**
     * These values are read once when the view is built and are not refreshed afterwards.
     */
    override fun initView() {
        TitleBarStyle.apply(requireActivity(),requireView().findViewById<RelativeLayout>(R.id.rl_com_title))
        requireView().findViewById<TextView>(R.id.tv_model).text = android.os.Build.MODEL
        requireView().findViewById<TextView>(R.id.tv_system_version).text = "Android " + android.os.Build.VERSION.RELEASE
        // Bytes become GiB by dividing by 1024³. For example, 32,212,254,720 bytes gives 30.0. The
        // "#.0" pattern has no required integer digit, so a value like 0.5 prints as ".5".
        val availableStorageGb = getAvailableStorage() *1.0f/(1024*1024*1024)
        requireView().findViewById<TextView>(R.id.tv_av_Memory).text = DecimalFormat("#.0")!!.format(availableStorageGb) + "G"
        // Total memory comes from /proc/meminfo and free memory from ActivityManager. For example,
        // a total of 4,000,000,000 and 1,000,000,000 free gives "75.0%".
        requireView().findViewById<TextView>(R.id.tv_used_Memory).text  = DecimalFormat("#.0")!!.format((getTotalMemory() - getAvailableMemory())*100f/getTotalMemory()) +"%"
        showScreenSize()
        // This must come before the two lines below, because getNetworkTypeName is what fills
        // ipAddress and netmask.
        requireView().findViewById<TextView>(R.id.tv_network_state).text = getNetworkTypeName(requireActivity())
        // ipAddress stays empty when no IPv4 address was found, and then a placeholder is shown
        // instead.
        requireView().findViewById<TextView>(R.id.tv_network_ip).text = if(ipAddress.isNotEmpty()) ipAddress else "0.0.0.0"
        // Only the Wi-Fi branch changes netmask, so on mobile data it keeps its initial value.
        requireView().findViewById<TextView>(R.id.tv_network_mask).text= if(netmask.isNotEmpty()) netmask else "0.0.0.0"
        requireView().findViewById<TextView>(R.id.tv_cpu).text = getCpuAbi()
        requireView().findViewById<TextView>(R.id.tv_cpu_count).text = Runtime.getRuntime().availableProcessors().toString()
        // This divides by 10⁹, a decimal unit, unlike the 1024³ used for storage. For example,
        // 3,917,463,552 bytes gives "3.92G".
        requireView().findViewById<TextView>(R.id.tv_used_memory).text   = DecimalFormat("#.00")!!.format(getTotalMemory()*1.0f/1000000000) +"G"
        requireView().findViewById<TextView>(R.id.tv_av_tot_memory).text =DecimalFormat("#.0")!!.format(availableStorageGb)+"G可用; "+DecimalFormat("#.0")!!.format( getTotalStorage() *1.0f/(1024*1024*1024))+"G总共"
    }

    companion object {
        /**
         * This lives in the companion object, so the fragment is passed in explicitly. Charging at
         * level 100 selects the full label, charging below 100 selects the charging label, and
         * anything not charging selects the discharging label.
         */
        private fun updateBatteryUi(fragment: BatteryInfoFragment, status: BatteryStatus) {
            if(status.isCharging){
                if(status.level==100) fragment.requireView().findViewById<TextView>(R.id.tv_charging_state).text = "已充满" else fragment.requireView().findViewById<TextView>(R.id.tv_charging_state).text = "充电中"
            }else{
              fragment.requireView().findViewById<TextView>(R.id.tv_charging_state).text = "放电中"
            }
            // Voltage is divided by 1000 before "V" is appended. A raw 4123 gives 4.123, which
            // formats as "4.1V"; "#0.0" keeps the leading zero for values under 1.
            fragment.requireView().findViewById<TextView>(R.id.tv_voltage).text = DecimalFormat("#0.0")!!.format(status.voltage.toDouble()/1000)+"V"
            fragment.requireView().findViewById<TextView>(R.id.tv_temp).text = (status.temperature/10).toString()+"°C"
            fragment.requireView().findViewById<TextView>(R.id.tv_percent).text = status.level.toString()+"%"
            fragment.requireView().findViewById<TextView>(R.id.tv_technology).text = status.technology
        }
    }


    /**
     * An empty array returns 0. Otherwise the first element seeds the maximum, so all-negative
     * input still works: [-5, -2, -9] gives -2.
     */
    private fun findMax(numbers: IntArray): Int {
        var max = 0
        for ((i, num) in numbers.withIndex()) {
            if (i == 0) {
                max = num
            } else if (num > max) {
                max = num
            }
        }
        return max
    }

    @SuppressLint("MissingPermission")
    private fun getNetworkTypeName(context: Context): String {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivityManager.activeNetworkInfo
        if (info != null && info.isAvailable) {
            // On Wi-Fi: read the IP address and netmask from the Wi-Fi manager.
            val wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if (wifiNetworkInfo != null) {
                if (NetworkInfo.State.CONNECTED == wifiNetworkInfo.state || NetworkInfo.State.CONNECTING == wifiNetworkInfo.state) {
                    val wifiManager =
                        context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val wifiInfo: WifiInfo = wifiManager.connectionInfo
                    // WifiInfo and DhcpInfo hold addresses as ints, which ipToString turns into
                    // dotted text.
                    ipAddress = ipToString(wifiInfo.ipAddress)
                    netmask = ipToString(wifiManager.dhcpInfo.netmask)
                    return "WiFi"
                }
            }

            // Otherwise we are on mobile network, return the network class.
            val netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            // A null mobile NetworkInfo counts as not connected.
            val isConnected = netInfo?.isConnected == true

            if (isConnected) {
                // On mobile only the address is refreshed, so netmask is left untouched.
                ipAddress = getLocalIpAddress()
            }
            // Any active network that is not Wi-Fi reaches this telephony check. Codes that do not
            // match any branch get the fallback label.
            when ((context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkType) {
                TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> return "2G"
                TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> return "3G"
                TelephonyManager.NETWORK_TYPE_LTE -> return "4G"
                19 -> return "4G"
                20 -> return "5G"
                else -> return "无网络"
            }
        } else {
            // Not connected.
            return "无网络"
        }
    }

    /**
     * Only the first line of /proc/meminfo is read, and its second whitespace-separated field is
     * taken as kB. For example, "MemTotal: 3825648 kB" becomes 3,917,463,552 bytes. An IOException
     * leaves the result at 0.
     */
    private fun getTotalMemory(): Long {
        var mTotal: Long = 0
        // /proc/meminfo读出的内核信息进行解释
        val path = "/proc/meminfo"
        try {
            val fileReader = FileReader(path)
            val br = BufferedReader(fileReader, 8192)
            val fields = br.readLine().split("\\s+".toRegex()).toTypedArray()
            if (fields.size > 1) {
                mTotal = fields[1].toLong()
                mTotal *= 1024 // /proc/meminfo读出的是KB, 换算成Byte
            }
            br.close()
        } catch (e: IOException) {
        }
        return mTotal
    }


    // Formats an IPv4 address stored with its first octet in the lowest byte.
    private fun ipToString(i: Int): String {
        return ((i and 0xFF).toString() + "." + (i shr 8 and 0xFF) + "." + (i shr 16 and 0xFF)
                + "." + (i shr 24 and 0xFF))
    }


    /**
     * Physical width and height in inches are pixels divided by dpi, and the diagonal comes from
     * Pythagoras. For example, 1080 px at 400 xdpi and 2340 px at 400 ydpi give sqrt(2.7² + 5.85²)
     * ≈ 6.44, shown as "6.4IN".
     */
    private fun showScreenSize() {
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val point = Point()
        requireActivity().windowManager.defaultDisplay.getSize(point)
        val a = (point.x / dm.xdpi).toDouble()
        val b = (point.y / dm.ydpi).toDouble()
        val inches = sqrt(b * b + a * a)
        requireView().findViewById<TextView>(R.id.tv_size).text = DecimalFormat("#.0").format(inches) + "IN"
        // The height is written first, then the width.
        requireView().findViewById<TextView>(R.id.tv_wh).text ="${point.y}*${point.x}"
    }


    // Converts a network prefix length into a dotted IPv4 netmask.
    private fun prefixToMask(prefix: Int): String {
        // The minus binds tighter than shl, so this shifts -1 left by 32 - prefix bits. For
        // example, prefix 24 gives 0xFFFFFF00.
        var mask = -0x1 shl 32 - prefix
        var tmp: Int
        val b = IntArray(4)
        for (i in 0..3) {
            tmp = mask shr i * 8
            tmp = tmp and 0x000000ff
            b[3 - i] = tmp
        }

        var str = b[0].toString()
        for (i in 1..3) {
            str += "." + b[i].toString()
        }

        return str
    }

    /**
     * private set means only this class writes it, and only the Wi-Fi branch of getNetworkTypeName
     * does so.
     */
    var netmask: String = "0.0.0.0"
        private set
    /**
     * Empty until getNetworkTypeName finds an address. Empty is treated as "no address" when
     * displayed.
     */
    var ipAddress: String = ""
        private set

    private fun getAvailableMemory(): Long {
        val activityManager =
             (requireActivity().getSystemService(Context.ACTIVITY_SERVICE)) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // availMem is reported in bytes, the same unit getTotalMemory returns.
        return memoryInfo.availMem
    }


    /**
     * Runs getprop as a child process and reads its first output line. The checks are ordered, so
     * any value containing "x86", such as "x86_64", maps to "x86". Any exception, including a
     * missing line, keeps the default "armeabi".
     */
    private fun getCpuAbi(): String {
        var abi = "armeabi"
        try {
            val bufferedReader = BufferedReader(
                InputStreamReader(
                    Runtime.getRuntime().exec("getprop ro.product.cpu.abi").inputStream
                )
            )
            val cpu = bufferedReader.use { it.readLine() }
            abi = when {
                cpu.contains("x86") -> {
                    "x86"
                }
                cpu.contains("armeabi-v7a") -> {
                    "armeabi-v7a"
                }
                cpu.contains("arm64-v8a") -> {
                    "arm64-v8a"
                }
                else -> {
                    "armeabi"
                }
            }
        } catch (ignored: Exception) {
        }
        return abi
    }


    private fun getInterfaceMask(): String {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val interface1 = interfaces.nextElement()
                if (interface1.isUp || "eth0" == interface1.displayName) {
                    for (interfaceAddress in interface1.interfaceAddresses) {
                        if (interfaceAddress.address is Inet4Address) {
                            return prefixToMask(
                                interfaceAddress.networkPrefixLength.toInt()
                            )
                        }
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        return "0.0.0.0"
    }


    /**
     * Returns the first non-loopback IPv4 address across all interfaces, skipping IPv6. It returns
     * an empty string if there is none or a SocketException occurs.
     */
    private fun getLocalIpAddress(): String {
        try {
            val interfaces =
                Collections.list(NetworkInterface.getNetworkInterfaces())
            for (item in interfaces) {
                val addresses =
                    Collections.list(item.inetAddresses)
                for (address in addresses) {
                    if (!address.isLoopbackAddress) {
                        if (address is Inet4Address) {
                            return address.getHostAddress()
                        }
                    }
                }
            }
        } catch (ex: SocketException) {
        }
        return ""
    }


    /**
     * Both factors are widened to Long before multiplying, because counts like 15,000,000 blocks ×
     * 4096 bytes (61,440,000,000) exceed the Int range.
     */
    fun getTotalStorage(): Long {
        val root = Environment.getDataDirectory()
        val sf = StatFs(root.path)
        val blockSize = sf.blockSize.toLong()
        val totalBlocks = sf.blockCount.toLong()
        return totalBlocks * blockSize
    }

    /**
     * availableBlocks counts only the blocks usable by apps, so it can be smaller than the free
     * space on disk.
     */
    fun getAvailableStorage(): Long {
        val   root = Environment.getDataDirectory()
        val sf = StatFs(root.path)
        val blockSize = sf.blockSize.toLong()
        val availableBlocks = sf.availableBlocks.toLong()
        return availableBlocks * blockSize
    }
}
