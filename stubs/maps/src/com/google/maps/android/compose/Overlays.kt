// A plain stand-in for maps-compose's markers and shapes (com.google.maps.android.compose),
// compiled into the app because Robolectric has no Play services map renderer. It is not Google's
// implementation: each overlay is an ordinary composable placed at its projected position inside
// GoogleMap, with test tags so tests can find and click it.
package com.google.maps.android.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import kotlin.math.roundToInt
import com.google.android.gms.maps.model.Circle as CircleHandle
import com.google.android.gms.maps.model.Marker as MarkerHandle
import com.google.android.gms.maps.model.Polygon as PolygonHandle

// ── Markers ────────────────────────────────────────────────────────────────────────────────────

/** A marker's position and info-window switch. Works once its marker is composed in a GoogleMap. */
class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    var position: LatLng by mutableStateOf(position)

    /** The rememberMarkerState key, used in the marker's test tag. */
    internal var key: String? = null

    /** The map this state's marker is composed in, if any. */
    internal var map: MapScope? = null

    /** Shows this marker's info window, closing any other window on the same map. */
    fun showInfoWindow() {
        map?.shownInfoWindow = this
    }

    fun hideInfoWindow() {
        map?.let { if (it.shownInfoWindow === this) it.shownInfoWindow = null }
    }
}

private val MarkerStateSaver = Saver<MarkerState, DoubleArray>(
    save = { doubleArrayOf(it.position.latitude, it.position.longitude) },
    restore = { MarkerState(LatLng(it[0], it[1])) },
)

/** Remembers (and saves) a MarkerState. Like the real one, [position] is only the initial position. */
@Composable
fun rememberMarkerState(key: String? = null, position: LatLng = LatLng(0.0, 0.0)): MarkerState =
    rememberSaveable(key = key, saver = MarkerStateSaver) { MarkerState(position) }.also { it.key = key }

/** A marker; when its window is shown and it has a [title], the title appears in a small card. */
@Composable
fun Marker(
    state: MarkerState,
    title: String? = null,
    icon: BitmapDescriptor? = null,
    onClick: (MarkerHandle) -> Boolean = { false },
) = MarkerNode(state, title, icon, Offset(0.5f, 1f), 0f, onClick, infoWindow = null)

/** A marker whose info window shows [content]. [flat] changes nothing here (there is no tilt). */
@Composable
fun MarkerInfoWindow(
    state: MarkerState,
    anchor: Offset = Offset(0.5f, 1f),
    @Suppress("UNUSED_PARAMETER") flat: Boolean = false,
    icon: BitmapDescriptor? = null,
    rotation: Float = 0f,
    onClick: (MarkerHandle) -> Boolean = { false },
    content: @Composable (MarkerHandle) -> Unit,
) = MarkerNode(state, null, icon, anchor, rotation, onClick, content)

/**
 * The marker icon with its [anchor] point at the projected position, rotated about that point,
 * tagged "marker:<key>" and clickable: [onClick] first, and when it returns false the info window
 * opens. A shown info window sits centred above the icon, tagged "infowindow:<key>".
 */
@Composable
private fun MarkerNode(
    state: MarkerState,
    title: String?,
    icon: BitmapDescriptor?,
    anchor: Offset,
    rotation: Float,
    onClick: (MarkerHandle) -> Boolean,
    infoWindow: (@Composable (MarkerHandle) -> Unit)?,
) {
    val map = LocalMapScope.current
    val handle = remember { MarkerHandle() }
    DisposableEffect(state, map) {
        state.map = map
        onDispose {
            state.hideInfoWindow()
            if (state.map === map) state.map = null
        }
    }
    val key = state.key ?: title ?: "${state.position.latitude},${state.position.longitude}"
    val shown = map.shownInfoWindow === state
    val window = infoWindow ?: title?.let { text -> @Composable { _: MarkerHandle -> TitleCard(text) } }
    Layout(
        modifier = Modifier.zIndex(if (shown) 2f else 1f), // markers above shapes, like the real map
        content = {
            Box(
                Modifier
                    .graphicsLayer { rotationZ = rotation; transformOrigin = TransformOrigin(anchor.x, anchor.y) }
                    .testTag("marker:$key")
                    .semantics { if (title != null) contentDescription = title }
                    .clickable { if (!onClick(handle)) state.showInfoWindow() },
            ) { MarkerIcon(icon) }
            if (shown && window != null) {
                // Taps on the window are not map clicks.
                Box(Modifier.testTag("infowindow:$key").pointerInput(Unit) { detectTapGestures { } }) {
                    window(handle)
                }
            }
        },
    ) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val marker = measurables[0].measure(loose)
        val popup = measurables.getOrNull(1)?.measure(loose)
        val at = map.toScreen(state.position)
        val x = (at.x - anchor.x * marker.width).roundToInt()
        val y = (at.y - anchor.y * marker.height).roundToInt()
        layout(0, 0) {
            marker.place(x, y)
            popup?.place(x + (marker.width - popup.width) / 2, y - popup.height)
        }
    }
}

@Composable
private fun MarkerIcon(icon: BitmapDescriptor?) {
    val bitmap = icon?.bitmap
    if (bitmap != null) {
        Image(remember(bitmap) { bitmap.asImageBitmap() }, contentDescription = null)
    } else {
        // The default pin: a round head over a point, in the descriptor's hue.
        val color = Color.hsv(((icon?.hue ?: 0f) % 360f + 360f) % 360f, 0.85f, 0.9f)
        Canvas(Modifier.size(22.dp, 34.dp)) {
            val r = size.width / 2
            drawPath(Path().apply { moveTo(0f, r); lineTo(size.width, r); lineTo(r, size.height); close() }, color)
            drawCircle(color, r, Offset(r, r))
            drawCircle(Color.White, r / 3, Offset(r, r))
        }
    }
}

@Composable
private fun TitleCard(title: String) {
    BasicText(title, Modifier.background(Color.White, RoundedCornerShape(4.dp)).padding(6.dp))
}

// ── Shapes ─────────────────────────────────────────────────────────────────────────────────────

/** A circle of [radius] metres, tagged "circle:<lat>,<lng>" of its centre. */
@Composable
fun Circle(
    center: LatLng,
    radius: Double,
    clickable: Boolean = false,
    fillColor: Color,
    strokeColor: Color,
    strokeWidth: Float,
    onClick: (CircleHandle) -> Unit = {},
) {
    val handle = remember { CircleHandle() }
    MapShape(
        tag = "circle:${center.latitude},${center.longitude}",
        clickable = clickable,
        onClick = { onClick(handle) },
        area = {
            val c = toScreen(center)
            val r = metresToPixels(radius, center.latitude)
            Rect(c, r)
        },
    ) { map ->
        val c = map.toScreen(center)
        val r = map.metresToPixels(radius, center.latitude)
        drawCircle(fillColor, r, c)
        drawCircle(strokeColor, r, c, style = Stroke(strokeWidth))
    }
}

/** A filled polygon, tagged "polygon:<lat>,<lng>" of its first point. */
@Composable
fun Polygon(
    points: List<LatLng>,
    clickable: Boolean = false,
    fillColor: Color,
    strokeColor: Color,
    strokeWidth: Float,
    onClick: (PolygonHandle) -> Unit = {},
) {
    val handle = remember { PolygonHandle() }
    val first = points.firstOrNull()
    MapShape(
        tag = "polygon:${first?.latitude},${first?.longitude}",
        clickable = clickable,
        onClick = { onClick(handle) },
        area = { boundingBox(points) },
    ) { map ->
        val path = map.path(points, close = true)
        drawPath(path, fillColor)
        drawPath(path, strokeColor, style = Stroke(strokeWidth))
    }
}

/** A line through [points], tagged "polyline". */
@Composable
fun Polyline(points: List<LatLng>, color: Color, width: Float) {
    MapShape(tag = "polyline", clickable = false, onClick = {}, area = { boundingBox(points) }) { map ->
        drawPath(map.path(points, close = false), color, style = Stroke(width))
    }
}

/**
 * Draws a shape over the whole map, and puts a node tagged [tag] over the shape's projected
 * bounding box [area]; that node takes clicks when [clickable].
 */
@Composable
private fun MapShape(
    tag: String,
    clickable: Boolean,
    onClick: () -> Unit,
    area: MapScope.() -> Rect,
    draw: DrawScope.(MapScope) -> Unit,
) {
    val map = LocalMapScope.current
    Canvas(Modifier.fillMaxSize()) { draw(map) }
    Box(
        Modifier
            .layout { measurable, _ ->
                val box = map.area()
                val placeable = measurable.measure(
                    Constraints.fixed(box.width.roundToInt().coerceAtLeast(1), box.height.roundToInt().coerceAtLeast(1)),
                )
                layout(0, 0) { placeable.place(box.left.roundToInt(), box.top.roundToInt()) }
            }
            .testTag(tag)
            .then(if (clickable) Modifier.clickable(onClick = onClick) else Modifier),
    )
}

private fun MapScope.path(points: List<LatLng>, close: Boolean) = Path().apply {
    points.forEachIndexed { i, p ->
        val o = toScreen(p)
        if (i == 0) moveTo(o.x, o.y) else lineTo(o.x, o.y)
    }
    if (close) close()
}

private fun MapScope.boundingBox(points: List<LatLng>): Rect {
    if (points.isEmpty()) return Rect.Zero
    val pixels = points.map { toScreen(it) }
    return Rect(pixels.minOf { it.x }, pixels.minOf { it.y }, pixels.maxOf { it.x }, pixels.maxOf { it.y })
}
