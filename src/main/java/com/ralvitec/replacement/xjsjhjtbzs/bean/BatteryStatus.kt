/*
 * Battery charging flag, level, voltage, temperature and technology, one snapshot.
 */
package com.ralvitec.replacement.xjsjhjtbzs.bean

data class BatteryStatus(
    val isCharging: Boolean,
    val level: Int,
    val voltage: Int,
    val temperature: Int,
    val technology: String
)
