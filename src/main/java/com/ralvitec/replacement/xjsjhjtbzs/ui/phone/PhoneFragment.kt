/*
 * Shows device details on one screen: model, Android version, storage, RAM, screen size and
 * resolution, network type with IP and mask, CPU ABI, core count and live battery state. initView
 * fills most fields once from system services, /proc/meminfo, StatFs and a getprop call, while
 * initData subscribes to the view model's battery data and rewrites the battery rows on every
 * update. All view lookups go through findCachedViewById, which memoizes views by id until
 * onDestroyView empties the cache. getNetworkState also sets the ip and mast fields, so it has to
 * run before those fields are displayed.
 */
package com.ralvitec.replacement.xjsjhjtbzs.ui.phone

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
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
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.text.DecimalFormat
import java.util.Collections
import java.util.Enumeration
import unnamed.TitleBarStyle

class PhoneFragment : BaseVMFragment<BatteryViewModel>() {
  override fun initData() {
    val fy_phone_detail: FrameLayout = findCachedViewById(R.id.fy_phone_detail) as FrameLayout
    TitleBarStyle.apply(requireActivity(),fy_phone_detail)
    //电池信息
    viewModel!!.batteryStatus().observe(this) { status ->
      updateBattery(this,status)
    }
  }

  /**
   * The charging label has three cases: charging at level 100 shows full, charging below 100 shows
   * charging, and not charging shows discharging. Voltage is divided by 1000 and formatted with
   * one decimal, so 4123 becomes "4.1V"; temperature is divided by 10 before "°C" is appended.
   */
  private fun updateBattery(fragment: PhoneFragment, battery: BatteryStatus){
    if (battery.isCharging){
      if (battery.level == 100){
        (fragment.findCachedViewById(R.id.tv_charging_state) as TextView).text = "已充满"
      }else{
        (fragment.findCachedViewById(R.id.tv_charging_state) as TextView).text = "充电中"
      }
    }else{
      (fragment.findCachedViewById(R.id.tv_charging_state) as TextView).text = "放电中"
    }
    (fragment.findCachedViewById(R.id.tv_voltage) as TextView).text = DecimalFormat("#0.0").format((battery.voltage.toDouble())/1000) + "V"
    (fragment.findCachedViewById(R.id.tv_temp) as TextView).text = (battery.temperature/10).toString() + "°C"
    (fragment.findCachedViewById(R.id.tv_percent) as TextView).text = battery.level.toString() + "%"
    (fragment.findCachedViewById(R.id.tv_technology) as TextView).text = battery.technology
  }

  override fun initView() {
    val re_com_title: RelativeLayout = findCachedViewById(R.id.rl_com_title) as RelativeLayout
    TitleBarStyle.apply(requireActivity(),re_com_title)

    val tv_model:TextView = findCachedViewById(R.id.tv_model) as TextView
    tv_model.setText(android.os.Build.MODEL)
    val tv_system_version:TextView = findCachedViewById(R.id.tv_system_version) as TextView
    tv_system_version.setText("Android ${Build.VERSION.RELEASE}")

    val tv_av_Memory:TextView = findCachedViewById(R.id.tv_av_Memory) as TextView
    // Free storage in bytes is divided by 2^30 as a float, so 53687091200 bytes gives 50.0 and
    // shows "50.0G"; the value is reused for the storage summary further down.
    var availableInternalMemorySize = getAvailableInternalMemorySize()*1.0f/(1024*1024*1024)
    tv_av_Memory.setText("${DecimalFormat("#.0").format(availableInternalMemorySize)}G")

    val tv_used_Memory:TextView = findCachedViewById(R.id.tv_used_Memory) as TextView
    // Used RAM percent is (total − available) × 100 / total, with total taken from /proc/meminfo
    // and available from ActivityManager; for example total 4096000000 and available 1024000000
    // give "75.0%".
    tv_used_Memory.setText(
      "${DecimalFormat("#.0")
      .format(((getTotalMemory() - getAvailMemory())*100.0f/getTotalMemory()))}%"
    )
    setScreenSize()

    //网络信息
    val tv_network_state : TextView = findCachedViewById(R.id.tv_network_state) as TextView
    // This call must come before the two lines below, because it stores the IP and mask in the ip
    // and mast fields as a side effect.
    tv_network_state.setText(getNetworkState(requireActivity()))
    val tv_network_ip : TextView = findCachedViewById(R.id.tv_network_ip) as TextView
    tv_network_ip.text = ip.ifEmpty { "0.0.0.0" }
    val tv_network_mask : TextView = findCachedViewById(R.id.tv_network_mask) as TextView
    tv_network_mask.text = mast.ifEmpty { "0.0.0.0" }

    val tv_cpu:TextView = findCachedViewById(R.id.tv_cpu) as TextView
    tv_cpu.setText(getCPUABI())

    val tv_cpu_count:TextView = findCachedViewById(R.id.tv_cpu_count) as TextView
    tv_cpu_count.setText(Runtime.getRuntime().availableProcessors().toString())

    //内存？
    val tv_used_memory:TextView = findCachedViewById(R.id.tv_used_memory) as TextView
    // Total RAM here is divided by 10^9, not 2^30 as for storage, so 4096000000 bytes shows
    // "4.10G".
    tv_used_memory.setText(DecimalFormat("#.00").format(getTotalMemory()*1.0f/1000000000) + "G")

    val tv_av_tot_memory:TextView = findCachedViewById(R.id.tv_av_tot_memory) as TextView
    tv_av_tot_memory.setText(DecimalFormat("#.0").format(availableInternalMemorySize) + "G可用; " +
        DecimalFormat("#.0").format(getTotalInternalMemorySize()*1.0f/(1024*1024*1024)) + "G总共")
  }

  /**
   * The diagonal in inches is sqrt((x/xdpi)² + (y/ydpi)²); a 1080×2340 window at 400 dpi on both
   * axes gives sqrt(2.7² + 5.85²) ≈ 6.44 and shows "6.4IN".
   */
  private fun setScreenSize(){
    //获取手机分辨率 单位：像素 px
    val dm = DisplayMetrics()
    requireActivity().windowManager.defaultDisplay.getMetrics(dm)
    val point = Point()
    requireActivity().windowManager.defaultDisplay.getSize(point)
    val size2: Double =
      Math.sqrt((point.x / dm.xdpi).toDouble() * (point.x / dm.xdpi) + (point.y / dm.ydpi).toDouble() * (point.y / dm.ydpi))

    var tv_size : TextView = findCachedViewById(R.id.tv_size) as TextView
    tv_size.setText("${DecimalFormat("#.0").format(size2)}IN")
    val tv_wh : TextView = findCachedViewById(R.id.tv_wh) as TextView
    // Resolution is written height first, for example "2340*1080".
    tv_wh.text = "${point.y}*${point.x}"
  }

  /**
   * Only the first line of /proc/meminfo is read, and its second whitespace token is treated as a
   * count of kilobytes; for example "MemTotal: 3882344 kB" yields 3882344 × 1024 bytes. The result
   * is 0 when the file cannot be read or that line has fewer than two tokens.
   */
  private fun getTotalMemory(): Long {
    val str1 = "/proc/meminfo"
    var str2 = ""
    var initial_memory: Long = 0
    try {
      val localFileReader = FileReader(str1)
      val localBufferedReader = BufferedReader(localFileReader, 8192)
      str2 = localBufferedReader.readLine()

      val arrayOfString: List<String> = str2.split("\\s+".toRegex())
      if(arrayOfString.size > 1) {
        initial_memory = arrayOfString[1].toLong() * 1024
      }
      localBufferedReader.close()

    } catch (e: IOException) {
    }
    return initial_memory
  }

  /**
   * IP地址
   */
  var ip = ""
  /**
   * Subnet mask text; it is reset only when getNetworkState takes the WiFi branch.
   */
  var mast = "0.0.0.0"

  /**
   * The result is "WiFi", "2G" to "5G", or the no-network label, which is also the default when
   * there is no active available network. A connected or connecting WiFi returns early after
   * filling ip and mast from WifiManager. Otherwise, if mobile info exists, the label comes from
   * the telephony network type, and ip is filled only when the mobile link is connected.
   */
  @SuppressLint("MissingPermission")
  private fun getNetworkState(context: Context): String? {
    var netWorkType = "无网络"
    // 获取网络连接服务
    val connManager =
      context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // 获取网络状态
    val networkInfo: NetworkInfo? = connManager.activeNetworkInfo
    // 判断是否有网络
    if (networkInfo != null && networkInfo.isAvailable) {
      // wifi网络
      val isWifiConnected =
        connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
      if (isWifiConnected != null) {
        // A WiFi link that is still connecting is counted as WiFi too.
        if (isWifiConnected.state == NetworkInfo.State.CONNECTED ||
          isWifiConnected.state == NetworkInfo.State.CONNECTING
        ) {
          netWorkType = "WiFi"
          val manager =
            context.getSystemService(Context.WIFI_SERVICE) as WifiManager
          val info = manager.connectionInfo
          // WifiManager gives the address and netmask as packed ints, which intToIp turns into
          // dotted text.
          ip = intToIp(info.ipAddress)
          mast = intToIp(manager.dhcpInfo.netmask)
          return netWorkType
        }
      }
      // 移动网络
      val isMobileConnected =
        connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
      isMobileConnected?.run {
        if (this.isConnected){
          ip = getLocalIpAddress()
        }
      }

      if (isMobileConnected != null) {
        val tm =
          context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Any telephony type not listed below falls back to the no-network label, even though an
        // active network was found above.
        when (tm.networkType) {
          TelephonyManager.NETWORK_TYPE_GPRS,
          TelephonyManager.NETWORK_TYPE_EDGE,
          TelephonyManager.NETWORK_TYPE_CDMA,
          TelephonyManager.NETWORK_TYPE_1xRTT,
          TelephonyManager.NETWORK_TYPE_IDEN -> netWorkType = "2G"
          TelephonyManager.NETWORK_TYPE_EVDO_A,
          TelephonyManager.NETWORK_TYPE_UMTS,
          TelephonyManager.NETWORK_TYPE_EVDO_0,
          TelephonyManager.NETWORK_TYPE_HSDPA,
          TelephonyManager.NETWORK_TYPE_HSUPA,
          TelephonyManager.NETWORK_TYPE_HSPA,
          TelephonyManager.NETWORK_TYPE_EVDO_B,
          TelephonyManager.NETWORK_TYPE_EHRPD,
          TelephonyManager.NETWORK_TYPE_HSPAP -> netWorkType = "3G"
          TelephonyManager.NETWORK_TYPE_LTE,
          // LTE carrier aggregation
          19 -> netWorkType = "4G"
          TelephonyManager.NETWORK_TYPE_NR -> netWorkType = "5G"

          else -> netWorkType = "无网络"
        }
      }
    }
    return netWorkType
  }

  private fun getIpAddressMaskForInterfaces(): String {
    try {
      val enInterfaces :Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
      while (enInterfaces.hasMoreElements()) {
        val networkInterface: NetworkInterface = enInterfaces.nextElement()
        if (networkInterface.isUp || "eth0" == networkInterface.displayName) {
          for (interfaceAddress in networkInterface.interfaceAddresses) {
            val inetAddress: InetAddress = interfaceAddress.address
            if (inetAddress is Inet4Address ) {
              return calcMaskByPrefixLength(interfaceAddress.getNetworkPrefixLength().toInt())
            }
          }
        }
      }
    } catch (e: SocketException) {
      e.printStackTrace()
    }
    return "0.0.0.0"
  }

  private fun calcMaskByPrefixLength(length :Int) : String {
    var mask = -1 shl 32 - length
    val partsNum  = 4
    val bitsOfPart = 8
    val maskParts = IntArray(partsNum)
    for (i in 0..partsNum-1) {
      val pos = partsNum - 1 - i
      maskParts[pos] = mask shr i * bitsOfPart and 0xff
    }
    var result = maskParts[0].toString()
    for (i in 1..partsNum -1) {
      result += ("." + maskParts[i])
    }
    return result
  }

  /**
   * Interfaces are walked in enumeration order, and the first non-loopback IPv4 address found is
   * returned as dotted text. An empty string means none was found or a SocketException occurred,
   * and initView then shows 0.0.0.0.
   */
  private fun getLocalIpAddress(): String {
    try {
      for (intf in Collections.list(NetworkInterface.getNetworkInterfaces())) {
        for (addr in Collections.list(intf.inetAddresses)) {
          if (!addr.isLoopbackAddress && addr is Inet4Address) {
            val sAddr = addr.hostAddress
            return sAddr
          }
        }
      }
    } catch (ex: SocketException) {
    }
    return ""
  }

  private fun getAvailMemory(): Long {
    // requireActivity throws if the fragment is not attached, so this is only called from initView
    // while the fragment has its activity.
    val manager = requireActivity().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    // 创建一个内存信息对象
    val memoryInfo = ActivityManager.MemoryInfo()
    // 将 MemoryInfo 的值传递进来
    manager.getMemoryInfo(memoryInfo)

    // 返回当前可用内存
    return memoryInfo.availMem
  }

  private fun intToIp(ipInt: Int): String {
    return ((ipInt and 0xFF).toString() + "." + (ipInt shr 8 and 0xFF) + "." + (ipInt shr 16 and 0xFF)
        + "." + (ipInt shr 24 and 0xFF))
  }

  private fun getMaxNumber(numbers: IntArray): Int {
    var max = 0
    for (i in numbers.indices) {
      if (i == 0){
        max = numbers[0]
      }else{
        if (numbers[i] > max){
          max = numbers[i]
        }
      }
    }
    return max
  }

  /**
   * 获取当前设备所使用的ABI
   */
  private fun getCPUABI(): String {
    // The first output line of getprop is matched in order, so "x86_64" maps to "x86" and
    // "arm64-v8a" to itself. Any unmatched value, or any exception while running or reading the
    // command, leaves "armeabi".
    var cpu = "armeabi"
    var cpuAbi1 = ""
    try {
      val ping = "getprop ro.product.cpu.abi"
      val p = Runtime.getRuntime().exec(ping)
      val `in` = BufferedReader(InputStreamReader(p.inputStream))
      cpuAbi1 = `in`.readLine()
      p.destroy()
      if (cpuAbi1.contains("x86")) {
        cpu = "x86"
      } else if (cpuAbi1.contains("armeabi-v7a")) {
        cpu = "armeabi-v7a"
      } else if (cpuAbi1.contains("arm64-v8a")) {
        cpu = "arm64-v8a"
      } else {
        cpu = "armeabi"
      }
    } catch (e: java.lang.Exception) {

    }
    return cpu
  }
  /**
   * 获取机身内部可用容量
   *
   * @return 可用容量单位byte
   */
  fun getAvailableInternalMemorySize(): Long {
    // Reads the data partition through StatFs; both factors are widened to Long before
    // multiplying, so large partitions do not overflow Int.
    val path = Environment.getDataDirectory()
    val stat = StatFs(path.path)
    val blockSize = stat.blockSize.toLong()
    val availableBlocks = stat.availableBlocks.toLong()
    return availableBlocks * blockSize
  }

  /**
   * 获取机身内部总的容量
   *
   * @return 总容量单位byte
   */
  fun getTotalInternalMemorySize(): Long {
    val path = Environment.getDataDirectory()
    val stat = StatFs(path.path)
    val blockSize = stat.blockSize.toLong()
    // blockCount times the Long block size gives the partition's total size in bytes as a Long.
    return  stat.blockCount * blockSize
  }

  override fun getLayoutId(): Int = R.layout.frag_phone
  override fun initViewModel(): BatteryViewModel = ViewModelProvider(this)[BatteryViewModel::class.java]
  /**
   * Maps view ids to views found in the current view hierarchy; it must be emptied when that
   * hierarchy is destroyed so old views are not returned.
   */
  private val viewCache = mutableMapOf<Int, View>()

  /**
   * A view that is not found, or a lookup before the fragment's view exists, returns null and is
   * not cached, so a later call retries the lookup.
   */
  override fun findCachedViewById(id: Int): View? {
    var view = viewCache[id]
    if (view == null) {
      view = this.view?.findViewById(id)
      if (view != null) {
        viewCache[id] = view
      }
    }
    return view
  }

  override fun clearViewCache() {
    viewCache.clear()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The cache is cleared after the superclass tears down the view, so the next view hierarchy
    // starts with fresh lookups.
    clearViewCache()
  }
}
