package com.quaririo.fleet

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class GpsFleetApplication : Hilt_GpsFleetApplication() {
    override fun onCreate() {
        super.onCreate()
        // Push messages are posted on this channel.
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel(
                getString(R.string.notification_channel_id),
                getString(R.string.notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH,
            )
        )
    }
}
