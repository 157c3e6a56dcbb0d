package com.quaririo.fleet.data.model

import com.quaririo.fleet.R

/** Alarm settings grouped under a title string resource. */
val ALARM_SETTING_GROUPS: List<Pair<Int, List<AlarmEntry>>> = listOf(
    R.string.alarm_group_engine_power to listOf(
        AlarmEntry.Paired(R.string.alarm_engine_on_off, listOf("engine_on_alert", "engine_off_alert")),
        AlarmEntry.Paired(R.string.alarm_power_on_off, listOf("power_on_alert", "power_off_alert")),
    ),
    R.string.alarm_group_speed to listOf(
        AlarmEntry.Single("speed_over_device_alert", R.string.alarm_speed_over_device),
        AlarmEntry.Single("speed_over_cloud_alert", R.string.alarm_speed_over_cloud),
        AlarmEntry.Single("hash_accelerate_alert", R.string.alarm_hash_accelerate),
        AlarmEntry.Single("hash_break_alert", R.string.alarm_hash_break),
        AlarmEntry.Single("drive4h_alert", R.string.alarm_drive_4h),
    ),
    R.string.alarm_group_station to listOf(
        AlarmEntry.Paired(R.string.alarm_station_in_out, listOf("station_in_alert", "station_out_alert")),
        AlarmEntry.Paired(R.string.alarm_restrictzone_in_out, listOf("restrictzone_in_alert", "restrictzone_out_alert")),
    ),
    R.string.alarm_group_device to listOf(
        AlarmEntry.Paired(R.string.alarm_gps_antenna, listOf("gps_antenna_connect_alert", "gps_antenna_disconnect_alert")),
        AlarmEntry.Single("abnormal_gps_alert", R.string.alarm_abnormal_gps),
        AlarmEntry.Single("abnormal_fuel_alert", R.string.alarm_abnormal_fuel),
        AlarmEntry.Paired(R.string.alarm_digital_sensor, listOf("input2_on_alert", "input2_off_alert")),
    ),
)
