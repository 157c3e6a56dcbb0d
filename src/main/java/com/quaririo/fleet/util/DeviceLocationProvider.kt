package com.quaririo.fleet.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The device's last known location, when the user has granted location access. */
class DeviceLocationProvider @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** Null without a location permission or without any fix; the newest fix of all providers wins. */
    suspend fun currentLocation(): Location? = withContext(Dispatchers.IO) {
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) return@withContext null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (_: SecurityException) {
            null
        }
    }

    companion object {
        fun distanceMeters(from: Location, lat: Double, lng: Double): Float {
            val result = FloatArray(1)
            Location.distanceBetween(from.latitude, from.longitude, lat, lng, result)
            return result[0]
        }

        /** Below one kilometre in whole metres ("850 m"), above in kilometres with one decimal ("1.2 km"). */
        fun formatDistance(meters: Float): String =
            if (meters < 1000f) "${meters.toInt()} m" else String.format(Locale.US, "%.1f km", meters / 1000f)
    }
}
