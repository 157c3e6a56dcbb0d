/*
 * Turns a vehicle's icon type, status and heading into a map marker image loaded from the app's
 * assets. Status picks a file prefix and heading an eight-way direction suffix, which
 * resolveIconPath looks up with fallbacks. loadBitmap then decodes the file, tints it for NO_GPS
 * and OFFLINE, and scales it to a target height. getBitmapDescriptor converts dp to pixels and
 * wraps the result for Google Maps, falling back to the default marker when loading fails.
 */
package com.quaririo.fleet.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Paint
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.quaririo.fleet.data.model.VehicleStatus

object VehicleIconHelper {

    /**
     * PARK, NO_GPS and OFFLINE share the stop image; the last two are told apart only by the tint
     * from statusToTintColor.
     */
    private fun statusToPrefix(status: VehicleStatus): String = when (status) {
        VehicleStatus.RUN     -> "run"
        VehicleStatus.IDLE    -> "start"
        VehicleStatus.PARK    -> "stop"
        VehicleStatus.NO_GPS  -> "stop"
        VehicleStatus.OFFLINE -> "stop"
    }

    private fun headingToDirection(heading: Int): String {
        // Normalises any Int, including negatives, into 0..359 before the sector tests; for
        // example -45 becomes 315, which falls in the "wn" sector.
        val h = ((heading % 360) + 360) % 360
        return when {
            h < 22.5  || h >= 337.5 -> "n"
            h < 67.5                -> "en"
            h < 112.5               -> "e"
            h < 157.5               -> "es"
            h < 202.5               -> "s"
            h < 247.5               -> "ws"
            h < 292.5               -> "w"
            else                    -> "wn"
        }
    }

    /** Returns tint color for NO_GPS (blue) and OFFLINE (gray), null for live statuses. */
    private fun statusToTintColor(status: VehicleStatus): Int? = when (status) {
        VehicleStatus.NO_GPS  -> Color.parseColor("#2196F3")  // blue
        VehicleStatus.OFFLINE -> Color.parseColor("#9E9E9E")  // gray
        else                  -> null
    }

    /** Resolves icon path: {iconType}/{prefix}-{dir}.png → {iconType}/{prefix}.png → default/{prefix}-{dir}.png → default/{prefix}.png */
    private fun resolveIconPath(context: Context, iconType: String, prefix: String, direction: String): String {
        // Each step lists the folder again, and the last step is returned without checking, so a
        // missing default file surfaces as an exception in loadBitmap's open call.
        val assets = context.assets
        val dirFile  = "$prefix-$direction.png"
        val pfxFile  = "$prefix.png"

        // 1. Exact: {iconType}/{prefix}-{dir}.png
        if (assets.list("cars/$iconType")?.contains(dirFile) == true)
            return "cars/$iconType/$dirFile"

        // 2. Fallback: {iconType}/{prefix}.png
        if (assets.list("cars/$iconType")?.contains(pfxFile) == true)
            return "cars/$iconType/$pfxFile"

        // 3. Default: default/{prefix}-{dir}.png
        if (assets.list("cars/default")?.contains(dirFile) == true)
            return "cars/default/$dirFile"

        // 4. Last resort: default/{prefix}.png
        return "cars/default/$pfxFile"
    }

    fun loadBitmap(
        context: Context,
        iconPath: String?,
        status: VehicleStatus,
        heading: Int,
        maxHeightPx: Int = 120
    ): Bitmap? {
        val prefix    = statusToPrefix(status)
        val direction = headingToDirection(heading)
        val iconType  = iconPath?.takeIf { it.isNotBlank() } ?: "default"
        val assetPath = resolveIconPath(context, iconType, prefix, direction)
        val tintColor = statusToTintColor(status)
        return try {
            val stream = context.assets.open(assetPath)
            var bitmap = BitmapFactory.decodeStream(stream)
            stream.close()
            // Apply blue/gray tint for NO_GPS and OFFLINE
            if (tintColor != null) bitmap = applyTint(bitmap, tintColor)
            // Scales to exactly maxHeightPx tall while keeping the aspect ratio: a 60x80 source
            // with the default 120 gives a ratio of 1.5 and a 90x120 result.
            val ratio = maxHeightPx.toFloat() / bitmap.height
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * ratio).toInt(), maxHeightPx, true)
        } catch (_: Exception) { null }
    }

    fun getBitmapDescriptor(
        context: Context,
        iconPath: String?,
        status: VehicleStatus,
        heading: Int,
        sizeDp: Int = 56
    ): BitmapDescriptor {
        // Converts dp to pixels; 56 dp at density 2.625 is 147 px, which becomes the bitmap
        // height.
        val px = (sizeDp * context.resources.displayMetrics.density).toInt()
        return loadBitmap(context, iconPath, status, heading, px)
            ?.let { BitmapDescriptorFactory.fromBitmap(it) }
            ?: BitmapDescriptorFactory.defaultMarker()
    }

    /** Overlay a [tintColor] on the bitmap — makes grayscale icons take on the tint hue. */
    private fun applyTint(source: Bitmap, tintColor: Int): Bitmap {
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        Canvas(result).apply {
            drawBitmap(source, 0f, 0f, Paint().apply {
                // Multiplies each colour channel by the tint's channel with nothing added, so
                // white pixels take the tint colour, black stays black and alpha is kept.
                colorFilter = LightingColorFilter(tintColor, 0x00000000)
            })
        }
        return result
    }
}
