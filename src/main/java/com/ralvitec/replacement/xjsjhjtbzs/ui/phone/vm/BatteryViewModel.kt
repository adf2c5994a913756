/*
 * Exposes battery state as a LiveData that listens only while it has active observers. Becoming
 * active registers a receiver for battery-changed broadcasts on the application context, and
 * becoming inactive unregisters it. Each broadcast becomes a BatteryStatus that replaces the
 * value, so observers always hold the latest snapshot.
 */
package com.ralvitec.replacement.xjsjhjtbzs.ui.phone.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.ralvitec.replacement.xjsjhjtbzs.bean.BatteryStatus

class BatteryViewModel(application: Application) : AndroidViewModel(application) {
    private val status = object : LiveData<BatteryStatus>() {
        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A status of full counts as charging, so a phone at 100% on the charger still
                // reads as charging. A missing status falls to unknown and reads as not charging.
                // Missing numbers become 0, and a missing technology becomes "". Temperature is in
                // tenths of a degree Celsius, e.g. 315 means 31.5 °C.
                val state = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
                value = BatteryStatus(
                    state == BatteryManager.BATTERY_STATUS_CHARGING || state == BatteryManager.BATTERY_STATUS_FULL,
                    intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
                    intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0),
                    intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0),
                    intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY) ?: ""
                )
            }
        }

        // The battery broadcast is sticky: registering hands the last one to the receiver at once.
        override fun onActive() {
            getApplication<Application>().registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        }

        override fun onInactive() {
            // Register and unregister come in pairs through onActive and onInactive, so the
            // receiver is registered at most once at a time.
            getApplication<Application>().unregisterReceiver(receiver)
        }
    }

    fun batteryStatus(): LiveData<BatteryStatus> = status
}
