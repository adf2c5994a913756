/*
 * Checks the phone-information tab of ChangePlanMainActivity under Robolectric: each test fakes
 * the connectivity, Wi-Fi or telephony services through their shadows, launches the activity and
 * reads the text of named TextViews. Service fakes are set before launch(), while battery values
 * arrive after it as a sticky broadcast. Both launch() and sendBattery() end by idling the main
 * looper, so work the page posted has run before any assertion.
 */
package com.ralvitec.replacement.xjsjhjtbzs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.ralvitec.replacement.xjsjhjtbzs.ui.ChangePlanMainActivity;

import java.net.InetAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.koin.core.context.DefaultContextExtKt;

@RunWith(RobolectricTestRunner.class)
public class PhoneTabTest {
    private ChangePlanMainActivity activity;

    @After
    public void tearDown() {
        // Every test starts TransferApplication, which starts Koin again.
        DefaultContextExtKt.stopKoin();
    }

    /**
     * setup() drives the activity through create, start, resume and visible; the idle then runs
     * what the page posted during those steps.
     */
    private void launch() {
        activity = Robolectric.buildActivity(ChangePlanMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The id must name a TextView in the page; otherwise this fails with a NullPointerException or
     * ClassCastException rather than an assertion error.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Voltage and temperature are fixed in BatteryManager's units, millivolts and tenths of a
     * degree: the first test expects 3850 as "3.9V" (3.85 rounded to one decimal) and 312 as
     * "31°C" (31.2 shown in whole degrees).
     */
    private static void sendBattery(int status, int level) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3850)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-poly");
        // Sent sticky, as the system sends it, so a receiver registered later still gets the
        // latest values; the idle delivers it to receivers already registered.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void phoneTabShowsDeviceNetworkAndBattery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.netmask = 0x00FFFFFF;
        shadowOf(wm).setDhcpInfo(dhcp);

        launch();
        sendBattery(BatteryManager.BATTERY_STATUS_CHARGING, 57);

        assertEquals("充电中", text(R.id.tv_charging_state));
        assertEquals("3.9V", text(R.id.tv_voltage));
        assertEquals("31°C", text(R.id.tv_temp));
        assertEquals("57%", text(R.id.tv_percent));
        assertEquals("Li-poly", text(R.id.tv_technology));
        // Model, release and CPU count are compared with the same runtime sources the page can
        // read, not with fixed text.
        assertEquals(Build.MODEL, text(R.id.tv_model));
        assertEquals("Android " + Build.VERSION.RELEASE, text(R.id.tv_system_version));
        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), text(R.id.tv_cpu_count));
        assertEquals("WiFi", text(R.id.tv_network_state));
        assertEquals("192.168.1.23", text(R.id.tv_network_ip));
        assertEquals("255.255.255.0", text(R.id.tv_network_mask));
    }

    @Test
    public void mobileDataWithWifiOffShowsTheNetworkType() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is present but disconnected and mobile data is active with type NR, so the page
        // must name the mobile generation, 5G.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        // As on Android 11 and later: the network type needs READ_PHONE_STATE once the app targets 30 or more.
        shadowOf(tm).setReadPhoneStatePermission(app.getApplicationInfo().targetSdkVersion < 30
                || app.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);

        launch();

        assertEquals("5G", text(R.id.tv_network_state));
    }

    @Test
    public void aTabletWithoutMobileRadioOnEthernetShowsTheTab() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile entry, as on a tablet without a mobile radio, and only Ethernet active: the
        // page must still load and show its no-network text.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));

        launch();

        assertEquals("无网络", text(R.id.tv_network_state));
    }

    @Test
    public void chargingStateFollowsStatusAndLevel() {
        launch();
        // Level 100 with status CHARGING already reads as full, FULL reads as full, and
        // DISCHARGING at 100 reads as discharging: the level overrides only the charging status.
        sendBattery(BatteryManager.BATTERY_STATUS_CHARGING, 100);
        assertEquals("已充满", text(R.id.tv_charging_state));
        sendBattery(BatteryManager.BATTERY_STATUS_FULL, 100);
        assertEquals("已充满", text(R.id.tv_charging_state));
        sendBattery(BatteryManager.BATTERY_STATUS_DISCHARGING, 100);
        assertEquals("放电中", text(R.id.tv_charging_state));
    }
}
