/*
 * Shows a vehicle's recorded history on a map as one route line plus a heading-rotated marker per
 * point, with a map control rail and a summary strip on top. All data comes from
 * HistoryMapViewModel's uiState flow, and the screen sends selection, geocoding, map-type, zoom
 * and overlay actions back to it. Three LaunchedEffects move the camera and info windows: one fits
 * the camera to the points, one centres on the selected point, and one reopens a window once its
 * address arrives. The markerStates map is filled while markers compose and is how those effects
 * reach a marker's info window by point id.
 */
package com.quaririo.fleet.ui.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MarkerInfoWindow
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import com.quaririo.fleet.R
import com.quaririo.fleet.constants.headingToCompassLabel
import com.quaririo.fleet.data.model.HistoryPoint
import com.quaririo.fleet.data.model.VehicleStatus
import com.quaririo.fleet.ui.components.MapControlRail
import com.quaririo.fleet.ui.components.MapOverlayOption
import com.quaririo.fleet.ui.components.statusColor
import com.quaririo.fleet.ui.components.statusLabel
import com.quaririo.fleet.ui.theme.primary
import com.quaririo.fleet.util.DirectionMarkerHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Full-screen map showing full route polyline + ALL direction-rotated markers.
 * Tap marker → info window popup (reverse geocodes on demand).
 * Auto-fits bounds on load.
 */
@Composable
fun HistoryMapScreen(onBack: () -> Unit, viewModel: HistoryMapViewModel = hiltViewModel()) {
    // Every change to the view model's state recomposes the whole screen, including every marker
    // in the map content.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    val cameraPositionState = rememberCameraPositionState {
        // Starting camera at zoom 6, used only until the bounds effect below moves it once points
        // exist.
        position = CameraPosition.fromLatLngZoom(
            LatLng(13.7563, 100.5018), 6f
        )
    }

    // Keep marker states per point so we can programmatically show/hide info windows
    val markerStates = remember { mutableMapOf<Long, MarkerState>() }

    // Auto-fit bounds when data loads
    LaunchedEffect(uiState.points.size) {
        // Keyed on the point count only, so the camera refits when the list grows or shrinks but
        // not when points change in place with the same count.
        val points = uiState.points
        if (points.isEmpty()) return@LaunchedEffect
        // A single point gives bounds with no extent, so it gets a fixed street-level zoom of 15
        // instead.
        if (points.size == 1) {
            val cam = CameraUpdateFactory.newLatLngZoom(
                LatLng(points[0].lat, points[0].lng), 15f
            )
            cameraPositionState.animate(cam)
        } else {
            val builder = LatLngBounds.Builder()
            points.forEach { builder.include(LatLng(it.lat, it.lng)) }
            // newLatLngBounds with 80 px padding needs the map to have a size; any throw here is
            // dropped and the camera stays where it was.
            try {
                val cam = CameraUpdateFactory.newLatLngBounds(builder.build(), 80)
                cameraPositionState.animate(cam)
            } catch (_: Throwable) {}
        }
    }

    // When a point is selected, center map on it and show its info window
    LaunchedEffect(uiState.selectedPointId) {
        // Clearing the selection (null) or choosing an id not in the current list leaves the
        // camera where it is.
        val id = uiState.selectedPointId ?: return@LaunchedEffect
        val point = uiState.points.firstOrNull { it.id == id } ?: return@LaunchedEffect
        val cam = CameraUpdateFactory
            .newLatLngZoom(LatLng(point.lat, point.lng), 16f)
        cameraPositionState.animate(cam)
        // animate suspends until the camera move ends, then this waits another 300 ms before
        // opening the info window.
        delay(300)
        markerStates[id]?.showInfoWindow()
    }

    // When address resolves for the selected point, re-show its info window
    LaunchedEffect(uiState.geocodedAddresses) {
        // A Maps info window is drawn as a still snapshot, so new Compose content only appears
        // once the window is shown again.
        val selId = uiState.selectedPointId ?: return@LaunchedEffect
        if (uiState.geocodedAddresses.containsKey(selId)) {
            markerStates[selId]?.showInfoWindow()
        }
    }

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // With no points, no map is built at all, so the rail and summary strip are hidden too.
        if (uiState.points.isEmpty()) {
            Text(stringResource(R.string.label_no_history_yet), modifier = Modifier.align(Alignment.Center).padding(32.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant)
        } else {
            // Tapping empty map clears the selection, and the selection effect then returns early.
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                cameraPositionState = cameraPositionState,
                properties = MapProperties(mapType = uiState.mapType),
                uiSettings = MapUiSettings(myLocationButtonEnabled = false, zoomControlsEnabled = false),
                onMapClick = { viewModel.selectPoint(null) }
            ) {
                // Full route polyline (all points)
                Polyline(
                    points = uiState.points.map { LatLng(it.lat, it.lng) },
                    color = primary,
                    width = 5f
                )

                // Direction-rotated markers for EVERY point (status color ring + heading arrow)
                uiState.points.forEach { point ->
                    val markerState = rememberMarkerState(key = "h-${point.id}", position = LatLng(point.lat, point.lng))
                    // Written during composition and never removed, so the map keeps the state of
                    // every id it has ever drawn. The "h-" key ties each MarkerState to its point
                    // id across recompositions.
                    markerStates[point.id] = markerState
                    val statusArgb = statusColor(point.status).toArgb()
                    val statusKey = point.status.ordinal
                    // Keyed on the status ordinal, so the bitmap is rebuilt only when this point's
                    // status changes. The heading is applied through the marker's rotation, not
                    // the bitmap.
                    val icon = remember(statusKey) {
                        try {
                            DirectionMarkerHelper.getBitmapDescriptor(context, statusArgb, 34)
                        } catch (_: Throwable) {
                            // Fallback: status-colored hue marker
                            val hue = statusHue(point)
                            // statusHue gives a 0–360 hue, which is the range defaultMarker takes.
                            BitmapDescriptorFactory.defaultMarker(hue)
                        }
                    }
                    // A centre anchor with flat = true makes the icon turn about its centre and
                    // lie on the map plane as it rotates by heading. Returning true from onClick
                    // consumes the tap, so the map's default centring is skipped and the camera
                    // move comes from the selectPoint effect instead.
                    MarkerInfoWindow(
                        state = markerState,
                        anchor = Offset(0.5f, 0.5f),
                        flat = true,
                        icon = icon,
                        rotation = point.heading.toFloat(),
                        onClick = {
                            viewModel.selectPoint(point.id)
                            viewModel.fetchGeocode(point.id, point.lat, point.lng)
                            markerState.showInfoWindow()
                            true
                        },
                        content = {
                            HistoryInfoWindow(
                                point = point,
                                resolvedAddress = uiState.geocodedAddresses[point.id],
                                isGeocoding = uiState.geocodingIds.contains(point.id)
                            )
                        }
                    )
                }
            }

            // Map control rail
            MapControlRail(
                mapType = uiState.mapType,
                onMapTypeChange = { viewModel.setMapType(it) },
                onZoomIn = { scope.launch { cameraPositionState.animate(CameraUpdateFactory.zoomIn()) } },
                onZoomOut = { scope.launch { cameraPositionState.animate(CameraUpdateFactory.zoomOut()) } },
                overlays = listOf(
                    MapOverlayOption(stringResource(R.string.label_pois), uiState.showPois) { viewModel.togglePois() },
                    MapOverlayOption(stringResource(R.string.label_stations), uiState.showStations) { viewModel.toggleStations() }
                ),
                modifier = Modifier.align(Alignment.TopEnd).padding(12.dp)
            )

            // Summary strip
            val summary = uiState.summary
            // The strip shows only when a summary exists. Each of its four items also shows only
            // when its own value is non-null, so the row can hold anywhere from zero to four
            // entries.
            if (summary != null) {
                Row(
                    modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                        .background(Color.White.copy(alpha = 0.92f))
                        .padding(horizontal = 16.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    // distanceKm goes through a format resource, while the three time values are
                    // shown as the strings they already are.
                    summary.distanceKm?.let { SumItem(stringResource(R.string.label_distance), stringResource(R.string.format_distance_km, it)) }
                    summary.runTime?.let { SumItem(stringResource(R.string.label_run_time), it) }
                    summary.idleTime?.let { SumItem(stringResource(R.string.label_idle_time), it) }
                    summary.parkTime?.let { SumItem(stringResource(R.string.label_park_time), it) }
                }
            }
        }
    }
}

/** Get a hue value for fallback markers based on status */
private fun statusHue(point: HistoryPoint): Float {
    // The when has no else branch, so it covers every VehicleStatus value, and adding a status
    // stops compilation until it gets a colour here.
    val color = when (point.status) {
        VehicleStatus.RUN -> 0xFF00FF00.toInt()
        VehicleStatus.IDLE -> 0xFFFFFF00.toInt()
        VehicleStatus.PARK -> 0xFFFF0000.toInt()
        VehicleStatus.NO_GPS -> 0xFF0000FF.toInt()
        VehicleStatus.OFFLINE -> 0xFF888888.toInt()
    }
    // colorToHSV fills hue, saturation and value into the array in that order. Only the hue at
    // index 0 is returned.
    val hsv = FloatArray(3)
    android.graphics.Color.colorToHSV(color, hsv)
    return hsv[0]
}

/**
 * Content drawn into a marker's info window for one point. The window is fixed at 260 dp wide, and
 * its address line depends on the geocoding state passed in from the screen.
 */
@Composable
private fun HistoryInfoWindow(
    point: HistoryPoint,
    resolvedAddress: String? = null,
    isGeocoding: Boolean = false
) {
    Card(
        modifier = Modifier.width(260.dp),
        shape = RoundedCornerShape(10.dp),
        elevation = CardDefaults.cardElevation(4.dp)
    ) {
        Column(Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(10.dp).clip(CircleShape)
                    .background(statusColor(point.status)))
                Spacer(Modifier.width(6.dp))
                Text(point.plateNo, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(6.dp))
            HorizontalDivider()
            InfoLine("IMEI", point.imei)
            InfoLine(stringResource(R.string.label_gps_time), point.gpsTime)
            // Optional fields such as received time and satellite count are left out entirely when
            // null, not shown as empty rows.
            point.receivedTime?.let { InfoLine(stringResource(R.string.label_received_time), it) }
            InfoLine(stringResource(R.string.label_status), statusLabel(point.status))
            InfoLine(stringResource(R.string.label_speed), stringResource(R.string.format_speed_kmh, point.speed.toInt()))
            InfoLine(stringResource(R.string.label_coordinates), "%.6f, %.6f".format(point.lat, point.lng))
            InfoLine(stringResource(R.string.label_direction), "${headingToCompassLabel(point.heading)} (${point.heading}°)")
            point.numSats?.let { InfoLine(stringResource(R.string.label_satellites), stringResource(R.string.format_sat_count, it)) }
            // Track1 and Track3 rows appear only when their text is non-null and not blank. Their
            // labels, like "IMEI", are literal strings rather than resources.
            point.track1?.takeIf { it.isNotBlank() }?.let { InfoLine("Track1", it) }
            point.track3?.takeIf { it.isNotBlank() }?.let { InfoLine("Track3", it) }
            Spacer(Modifier.height(4.dp))
            // Address — show reverse-geocoded result, or "tap pin" hint
            val address = when {
                // The address checks run in this order: resolved address, then the in-progress
                // label, then the point's stored address, then the tap hint. For example, a point
                // with stored address "A" that is being geocoded shows the geocoding label in
                // onSurface colour, not "A".
                resolvedAddress != null -> Pair(resolvedAddress, MaterialTheme.colorScheme.onSurface)
                isGeocoding -> Pair(stringResource(R.string.label_geocoding),
                    if (!point.address.isNullOrBlank()) MaterialTheme.colorScheme.onSurface
                    else MaterialTheme.colorScheme.onSurfaceVariant)
                // The `?: ""` is never used, because the branch is only reached when point.address
                // is not blank.
                !point.address.isNullOrBlank() -> Pair(point.address ?: "", MaterialTheme.colorScheme.onSurface)
                else -> Pair(stringResource(R.string.label_tap_pin), MaterialTheme.colorScheme.onSurfaceVariant)
            }
            Text(text = address.first, color = address.second,
                style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
private fun InfoLine(label: String, value: String) {
    // The 90 dp label column keeps every value in the window starting at the same x position.
    Row(Modifier.fillMaxWidth().padding(vertical = 1.dp), verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start) {
        Text(label, modifier = Modifier.width(90.dp), style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.Medium)
    }
}

@Composable
private fun SumItem(label: String, value: String) {
    // Stacks the value in bold above its smaller label, and each item takes an even share of the
    // summary row through SpaceEvenly.
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
        Text(value, style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.Bold)
        Text(label, fontSize = 10.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
