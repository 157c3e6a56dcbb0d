// A plain stand-in for the Google Maps SDK model classes (com.google.android.gms.maps.model),
// compiled into the app because Robolectric has no Play services map renderer. It only holds the
// values the app uses; it is not Google's implementation.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

/**
 * A point on the earth in degrees: latitude clamped to -90..90, longitude wrapped into -180 until
 * 180, as the real class documents. Two points are equal when both coordinates are equal.
 */
class LatLng(latitude: Double, longitude: Double) {
    val latitude: Double = latitude.coerceIn(-90.0, 90.0)
    val longitude: Double =
        if (longitude >= -180.0 && longitude < 180.0) longitude else ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0

    override fun equals(other: Any?) =
        other is LatLng && other.latitude == latitude && other.longitude == longitude
    override fun hashCode() = 31 * latitude.hashCode() + longitude.hashCode()
    override fun toString() = "lat/lng: ($latitude,$longitude)"
}

/** The smallest latitude/longitude box holding the included points (no antimeridian handling). */
class LatLngBounds internal constructor(internal val southwest: LatLng, internal val northeast: LatLng) {
    /** The middle of the box: the average of its edges. */
    val center: LatLng
        get() = LatLng(
            (southwest.latitude + northeast.latitude) / 2,
            (southwest.longitude + northeast.longitude) / 2,
        )

    class Builder {
        private val points = mutableListOf<LatLng>()

        fun include(point: LatLng): Builder = apply { points += point }

        /** Throws IllegalStateException when no point was included. */
        fun build(): LatLngBounds {
            check(points.isNotEmpty()) { "no included points" }
            return LatLngBounds(
                LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
                LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude }),
            )
        }
    }

    companion object {
        @JvmStatic fun builder(): Builder = Builder()
    }

    override fun toString() = "LatLngBounds{southwest=$southwest, northeast=$northeast}"
}

/** Where the camera looks: [target] is the map centre, [zoom] the zoom level. No tilt or bearing. */
class CameraPosition internal constructor(val target: LatLng, val zoom: Float) {
    override fun equals(other: Any?) = other is CameraPosition && other.target == target && other.zoom == zoom
    override fun hashCode() = 31 * target.hashCode() + zoom.hashCode()
    override fun toString() = "CameraPosition{target=$target, zoom=$zoom}"

    companion object {
        @JvmStatic fun fromLatLngZoom(target: LatLng, zoom: Float) = CameraPosition(target, zoom)
    }
}

/** A marker icon: either a [bitmap], or (bitmap == null) the default pin tinted with [hue]. */
class BitmapDescriptor internal constructor(internal val bitmap: Bitmap?, internal val hue: Float)

object BitmapDescriptorFactory {
    const val HUE_AZURE = 210f

    @JvmStatic fun fromBitmap(image: Bitmap): BitmapDescriptor = BitmapDescriptor(image, 0f)

    /** The default pin, red (hue 0). */
    @JvmStatic fun defaultMarker(): BitmapDescriptor = defaultMarker(0f)

    /** The default pin in the colour of [hue] (degrees on the colour wheel, 0 until 360). */
    @JvmStatic fun defaultMarker(hue: Float): BitmapDescriptor = BitmapDescriptor(null, hue)
}

/** Handle passed to marker click callbacks. The app ignores it, so it carries nothing. */
class Marker internal constructor()

/** Handle passed to circle click callbacks. The app ignores it, so it carries nothing. */
class Circle internal constructor()

/** Handle passed to polygon click callbacks. The app ignores it, so it carries nothing. */
class Polygon internal constructor()
