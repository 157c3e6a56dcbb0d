// A plain stand-in for maps-compose's GoogleMap and camera state (com.google.maps.android.compose),
// compiled into the app because Robolectric has no Play services map renderer. It is not Google's
// implementation and renders no map: a coloured Box hosts the overlays, placed by a simple
// Web-Mercator projection around the camera target.
package com.google.maps.android.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.IntSize
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.latitudeAt
import com.google.android.gms.maps.longitudeAt
import com.google.android.gms.maps.mercatorX
import com.google.android.gms.maps.mercatorY
import com.google.android.gms.maps.worldSizePx
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlin.math.PI
import kotlin.math.cos

enum class MapType { NONE, NORMAL, SATELLITE, TERRAIN, HYBRID }

class MapProperties(internal val mapType: MapType = MapType.NORMAL)

/** Accepted for the call sites; the stand-in draws no buttons either way. */
class MapUiSettings(
    internal val myLocationButtonEnabled: Boolean = true,
    internal val zoomControlsEnabled: Boolean = true,
)

/** The camera of a GoogleMap: observable [position], moved by [animate] or by setting it. */
class CameraPositionState(
    position: CameraPosition = CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 0f),
) {
    var position: CameraPosition by mutableStateOf(position)

    /** Pixel size of the GoogleMap showing this camera; null until it is measured. */
    internal var mapSize: IntSize? by mutableStateOf(null)

    /** How many GoogleMaps show this camera right now. */
    internal var mapCount = 0

    /**
     * Applies [update] at once (no animation; [durationMs] is ignored), with the zoom kept within
     * 2..21. An update that needs the map size (newLatLngBounds) waits for the map's first
     * layout while a GoogleMap shows this camera, and throws IllegalStateException when none does.
     */
    suspend fun animate(update: CameraUpdate, @Suppress("UNUSED_PARAMETER") durationMs: Int = Int.MAX_VALUE) {
        val size = when {
            !update.needsMapSize -> IntSize.Zero
            else -> mapSize ?: run {
                check(mapCount > 0) { "Map size is unknown: no GoogleMap showing this camera has been laid out." }
                snapshotFlow { mapSize }.filterNotNull().first()
            }
        }
        val next = update.transform(position, size)
        position = CameraPosition.fromLatLngZoom(next.target, next.zoom.coerceIn(MIN_ZOOM, MAX_ZOOM))
    }

    companion object {
        private const val MIN_ZOOM = 2f
        private const val MAX_ZOOM = 21f

        /** Saves the camera as [latitude, longitude, zoom], which a Bundle can hold. */
        val Saver: Saver<CameraPositionState, DoubleArray> = Saver(
            save = { doubleArrayOf(it.position.target.latitude, it.position.target.longitude, it.position.zoom.toDouble()) },
            restore = { CameraPositionState(CameraPosition.fromLatLngZoom(LatLng(it[0], it[1]), it[2].toFloat())) },
        )
    }
}

@Composable
fun rememberCameraPositionState(
    key: String? = null,
    init: CameraPositionState.() -> Unit = {},
): CameraPositionState = rememberSaveable(key = key, saver = CameraPositionState.Saver) {
    CameraPositionState().apply(init)
}

/**
 * What overlays need from the map around them: the projection between LatLng and pixels of the
 * map (the camera target sits at the map centre; the world is 256·2^zoom px wide) and the marker
 * whose info window is shown (at most one per map).
 */
internal class MapScope(val camera: CameraPositionState) {
    var shownInfoWindow: MarkerState? by mutableStateOf(null)

    private val size get() = camera.mapSize ?: IntSize.Zero
    private val world get() = worldSizePx(camera.position.zoom)

    fun toScreen(point: LatLng): Offset {
        val target = camera.position.target
        return Offset(
            ((mercatorX(point.longitude) - mercatorX(target.longitude)) * world + size.width / 2.0).toFloat(),
            ((mercatorY(point.latitude) - mercatorY(target.latitude)) * world + size.height / 2.0).toFloat(),
        )
    }

    fun toLatLng(pixel: Offset): LatLng {
        val target = camera.position.target
        return LatLng(
            latitudeAt(mercatorY(target.latitude) + (pixel.y - size.height / 2.0) / world),
            longitudeAt(mercatorX(target.longitude) + (pixel.x - size.width / 2.0) / world),
        )
    }

    /** Pixels spanned by [metres] at [latitude]. */
    fun metresToPixels(metres: Double, latitude: Double): Float =
        (metres / (2 * PI * EARTH_RADIUS_M * cos(Math.toRadians(latitude))) * world).toFloat()

    private companion object {
        const val EARTH_RADIUS_M = 6_378_137.0
    }
}

internal val LocalMapScope = staticCompositionLocalOf<MapScope> {
    error("Map overlays must be composed inside GoogleMap { }")
}

private val MapType.background: Color
    get() = when (this) {
        MapType.NONE -> Color(0xFFEEEEEE)      // plain grey
        MapType.NORMAL -> Color(0xFFF2EFE9)    // light beige
        MapType.SATELLITE -> Color(0xFF2F4F2F) // dark green
        MapType.TERRAIN -> Color(0xFFDDE6C8)   // pale green
        MapType.HYBRID -> Color(0xFF4B4B2B)    // dark olive
    }

/**
 * The map: a Box tagged "map" (stateDescription = the map type's name) whose background colour
 * shows the map type. A tap on it that no overlay takes hides the shown info window and calls
 * [onMapClick] with the tapped LatLng.
 */
@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    properties: MapProperties = MapProperties(),
    @Suppress("UNUSED_PARAMETER") uiSettings: MapUiSettings = MapUiSettings(),
    onMapClick: (LatLng) -> Unit = {},
    content: @Composable () -> Unit,
) {
    val map = remember(cameraPositionState) { MapScope(cameraPositionState) }
    val currentOnMapClick by rememberUpdatedState(onMapClick)
    DisposableEffect(cameraPositionState) {
        cameraPositionState.mapCount++
        onDispose {
            if (--cameraPositionState.mapCount == 0) cameraPositionState.mapSize = null
        }
    }
    Box(
        modifier
            .clipToBounds()
            .background(properties.mapType.background)
            .onSizeChanged { cameraPositionState.mapSize = it }
            .testTag("map")
            .semantics { stateDescription = properties.mapType.name }
            .pointerInput(map) {
                detectTapGestures { tap ->
                    map.shownInfoWindow = null
                    currentOnMapClick(map.toLatLng(tap))
                }
            },
    ) {
        CompositionLocalProvider(LocalMapScope provides map) { content() }
    }
}
