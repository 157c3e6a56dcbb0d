// A plain stand-in for the Google Maps SDK camera updates (com.google.android.gms.maps), compiled
// into the app because Robolectric has no Play services map renderer. It is not Google's
// implementation: an update is just a function from the current camera to the next one.
package com.google.android.gms.maps

import androidx.compose.ui.unit.IntSize
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sinh

/**
 * A camera move. [transform] gets the current camera and the map's pixel size (only meaningful
 * when [needsMapSize]) and returns the new camera.
 */
class CameraUpdate internal constructor(
    internal val needsMapSize: Boolean,
    internal val transform: (current: CameraPosition, mapSize: IntSize) -> CameraPosition,
)

object CameraUpdateFactory {
    @JvmStatic fun newLatLngZoom(latLng: LatLng, zoom: Float) =
        CameraUpdate(needsMapSize = false) { _, _ -> CameraPosition.fromLatLngZoom(latLng, zoom) }

    @JvmStatic fun zoomIn() =
        CameraUpdate(needsMapSize = false) { cam, _ -> CameraPosition.fromLatLngZoom(cam.target, cam.zoom + 1) }

    @JvmStatic fun zoomOut() =
        CameraUpdate(needsMapSize = false) { cam, _ -> CameraPosition.fromLatLngZoom(cam.target, cam.zoom - 1) }

    /**
     * Centres on [bounds] at the largest zoom where the bounds, plus [padding] pixels on every side,
     * fit the map. Applying it throws IllegalStateException when the padding leaves no room.
     */
    @JvmStatic fun newLatLngBounds(bounds: LatLngBounds, padding: Int) =
        CameraUpdate(needsMapSize = true) { _, size ->
            val width = size.width - 2 * padding
            val height = size.height - 2 * padding
            check(width > 0 && height > 0) { "View size is too small after padding is applied." }
            // Spans in world units (the whole world is 1 x 1); a single point gets a tiny span,
            // which the camera then caps at the maximum zoom.
            val spanX = (mercatorX(bounds.northeast.longitude) - mercatorX(bounds.southwest.longitude)).coerceAtLeast(1e-12)
            val spanY = (mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude)).coerceAtLeast(1e-12)
            val zoom = log2(min(width / (TILE_SIZE * spanX), height / (TILE_SIZE * spanY)))
            CameraPosition.fromLatLngZoom(bounds.center, zoom.toFloat())
        }
}

// ── Web-Mercator helpers shared with the compose stand-in ──────────────────────────────────────
// World coordinates run from 0 to 1: x eastwards from longitude -180, y southwards from the top.

/** Pixel width of the whole world at zoom 0. */
internal const val TILE_SIZE = 256.0

internal fun worldSizePx(zoom: Float): Double = TILE_SIZE * 2.0.pow(zoom.toDouble())

internal fun mercatorX(longitude: Double): Double = (longitude + 180.0) / 360.0

internal fun mercatorY(latitude: Double): Double {
    val s = sin(Math.toRadians(latitude.coerceIn(-85.05112878, 85.05112878)))
    return 0.5 - ln((1 + s) / (1 - s)) / (4 * PI)
}

internal fun longitudeAt(x: Double): Double = x * 360.0 - 180.0

internal fun latitudeAt(y: Double): Double = Math.toDegrees(atan(sinh(PI * (1 - 2 * y))))
