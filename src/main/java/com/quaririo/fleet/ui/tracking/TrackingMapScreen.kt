/*
 * Shows a live vehicle-tracking map that polls the view model on a timer while the screen is
 * resumed. It draws vehicle markers with pop-up details, optional POI, station and forbidden-zone
 * overlays, and floating controls over the map. All data comes from the view model's uiState, and
 * every tap calls back into the view model. Several effects react to state keys by moving the
 * camera or opening an info window. They share markerStates with the marker loop, which fills it
 * as markers compose. Directions are handed off to Google Maps through an intent.
 */
package com.quaririo.fleet.ui.tracking

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilledIconToggleButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.Circle
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerInfoWindow
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polygon
import com.google.maps.android.compose.rememberMarkerState
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.quaririo.fleet.R
import com.quaririo.fleet.data.model.VehicleTracking
import com.quaririo.fleet.ui.components.MapControlRail
import com.quaririo.fleet.ui.components.MapOverlayOption
import com.quaririo.fleet.ui.components.statusColor
import com.quaririo.fleet.ui.components.statusLabel
import com.quaririo.fleet.util.DeviceLocationProvider
import com.quaririo.fleet.util.VehicleIconHelper
import com.quaririo.fleet.util.WktParser
import kotlinx.coroutines.delay

// ── Main screen ──────────────────────────────────────────────────────────────

@Composable
fun TrackingMapScreen(
    focusedVehicleId: String?,
    onBack: () -> Unit,
    viewModel: TrackingMapViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsState()
    val refreshIntervalMs by viewModel.refreshIntervalMs.collectAsState()
    // Runs again whenever the argument changes, null included, so the view model always holds the
    // latest requested focus.
    LaunchedEffect(focusedVehicleId) { viewModel.setFocusedVehicle(focusedVehicleId) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keying on refreshIntervalMs restarts the loop when the interval changes, so the new delay
    // applies at once and a refresh fires immediately. repeatOnLifecycle runs the block only while
    // RESUMED: it cancels polling on pause and starts again on resume with an immediate refresh.
    // With 10000 ms the loop goes refresh, wait 10 s, refresh.
    LaunchedEffect(refreshIntervalMs, lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            while (true) {
                viewModel.refresh()
                delay(refreshIntervalMs)
            }
        }
    }
    // The Saver keeps the user's pan and zoom across configuration changes; the zoom-6 start
    // position is only used on first creation.
    val cameraState = rememberSaveable(saver = CameraPositionState.Saver) {
        CameraPositionState().apply { position = CameraPosition.fromLatLngZoom(LatLng(13.7563, 100.5018), 6f) }
    }
    // Keyed on the request id and the vehicle count rather than the list itself, so ordinary
    // position updates don't snap the camera back. A matching selected vehicle gets zoom 15;
    // otherwise the camera centres on the bounds of all vehicles at zoom 11, e.g. vehicles at
    // latitudes 10 and 12 centre on 11.
    LaunchedEffect(state.cameraRequestId, state.vehicles.size) {
        if (state.vehicles.isEmpty()) return@LaunchedEffect
        val target = state.selectedVehicleImei?.let { imei -> state.vehicles.firstOrNull { it.imei == imei } }
        if (target != null) {
            cameraState.position = CameraPosition.fromLatLngZoom(LatLng(target.lat, target.lng), 15f)
            return@LaunchedEffect
        }
        val bounds = LatLngBounds.builder().also { b -> state.vehicles.forEach { b.include(LatLng(it.lat, it.lng)) } }
        // runCatching means any exception from building the bounds or setting the position is
        // dropped, leaving the camera where it was.
        runCatching { cameraState.position = CameraPosition.fromLatLngZoom(bounds.build().center, 11f) }
    }
    // Keyed on the whole vehicle list, so every refresh that delivers a new list re-centres on the
    // followed vehicle. The user's current zoom is kept instead of being reset.
    LaunchedEffect(state.isFollowing, state.vehicles) {
        if (!state.isFollowing) return@LaunchedEffect
        val imei = state.selectedVehicleImei ?: return@LaunchedEffect
        val v = state.vehicles.firstOrNull { it.imei == imei } ?: return@LaunchedEffect
        cameraState.position = CameraPosition.fromLatLngZoom(LatLng(v.lat, v.lng), cameraState.position.zoom)
    }
    val ctx = LocalContext.current
    val markerStates = remember { mutableMapOf<String, MarkerState>() }

    // Auto-show InfoWindow when a vehicle is selected
    LaunchedEffect(state.selectedVehicleImei, state.vehicles.size) {
        val imei = state.selectedVehicleImei ?: return@LaunchedEffect
        if (state.vehicles.isEmpty()) return@LaunchedEffect
        // Wait briefly before opening the info window
        delay(400)
        // markerStates is filled during map composition, so the marker may not exist yet. In that
        // case the lookup yields null and no window opens.
        markerStates[imei]?.showInfoWindow()
    }

    // Show InfoWindow when address finishes loading
    LaunchedEffect(state.geocodedAddresses) {
        val imei = state.selectedVehicleImei ?: return@LaunchedEffect
        // Calling showInfoWindow again on an open window redraws it, so the newly geocoded address
        // replaces the loading text.
        if (imei in state.geocodedAddresses) {
            markerStates[imei]?.showInfoWindow()
        }
    }

    // Children draw in order, so every card, rail and button declared after the map sits on top of
    // it.
    Box(Modifier.fillMaxSize()) {
        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraState,
            properties = MapProperties(mapType = state.mapType),
            uiSettings = MapUiSettings(myLocationButtonEnabled = false, zoomControlsEnabled = false),
            onMapClick = { viewModel.selectVehicle(null); viewModel.selectOverlay(null) },
        ) {
            // Vehicle markers with InfoWindow popup on tap
            state.vehicles.forEach { v ->
                val ms = rememberMarkerState(v.imei, position = LatLng(v.lat, v.lng))
                // The remembered state keeps its first position, so each poll moves the marker here.
                ms.position = LatLng(v.lat, v.lng)
                // Registers this vehicle's marker state under its IMEI so the effects above can
                // open its info window.
                markerStates[v.imei] = ms
                val addr = state.geocodedAddresses[v.imei]
                val isGeo = v.imei in state.geocodingImeis
                // Returning true from onClick suppresses the map's default marker handling. The
                // window is therefore opened explicitly after selecting the vehicle and requesting
                // its address.
                MarkerInfoWindow(
                    state = ms,
                    icon = VehicleIconHelper.getBitmapDescriptor(ctx, v.iconPath, v.status, v.heading),
                    onClick = {
                        viewModel.selectVehicle(v.imei)
                        viewModel.fetchGeocode(v.imei, v.lat, v.lng)
                        ms.showInfoWindow()
                        true // consume default behaviour
                    },
                ) { _ -> MapInfoWindow(v, addr, isGeo, state.deviceLocation) }
            }

            // ── POIs ──────────────────────────────────────────────────────
            if (state.showPois) state.pois.forEach { poi ->
                val ms = rememberMarkerState("${poi.id}", position = LatLng(poi.lat, poi.lng))
                // POI marker states are remembered per POI id, and their position is only set when
                // the state is first created.
                Marker(state = ms, title = poi.name,
                    icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
            }

            // ── Station geofences ────────────────────────────────────────
            if (state.showStations) state.stations.forEach { station ->
                if (station.isCircle && station.lat != null && station.lng != null && station.radiusMeters != null) {
                    // A circle is drawn only when centre and radius are all present; any station
                    // missing one of them falls through to its WKT polygon. The true flag marks
                    // the selection as a station, which picks the blue place icon in the overlay
                    // card.
                    Circle(
                        center = LatLng(station.lat, station.lng),
                        radius = station.radiusMeters ?: 0.0,
                        clickable = true,
                        onClick = { viewModel.selectOverlay(station.name, true) },
                        fillColor = Color(0x661565C0),
                        strokeColor = Color(0xFF1565C0),
                        strokeWidth = 3f,
                    )
                } else {
                    // An empty parse result draws nothing for this station.
                    val pts = WktParser.parsePolygon(station.polygonWkt)
                    if (pts.isNotEmpty()) Polygon(
                        points = pts,
                        clickable = true,
                        onClick = { viewModel.selectOverlay(station.name, true) },
                        fillColor = Color(0x661565C0),
                        strokeColor = Color(0xFF1565C0),
                        strokeWidth = 3f,
                    )
                }
            }

            // ── Forbidden zones ───────────────────────────────────────────
            if (state.showForbiddenZones) state.forbiddenZones.forEach { zone ->
                val pts = WktParser.parsePolygon(zone.polygonWkt)
                // Forbidden zones are always polygons. The false flag gives the overlay card the
                // red warning icon.
                if (pts.isNotEmpty()) Polygon(
                    points = pts,
                    clickable = true,
                    onClick = { viewModel.selectOverlay(zone.name, false) },
                    fillColor = Color(0x66C62828),
                    strokeColor = Color(0xFFC62828),
                    strokeWidth = 3f,
                )
            }
        }

        // The spinner sits over the map without hiding it, so markers from the previous load stay
        // visible.
        if (state.isLoading) CircularProgressIndicator(Modifier.align(Alignment.Center))

        // Overlay info card (top-left)
        state.selectedOverlayName?.let { name ->
            Card(
                Modifier.align(Alignment.TopStart).padding(start = 12.dp, top = 12.dp, end = 72.dp),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(6.dp),
            ) {
                Row(Modifier.padding(start = 12.dp, top = 6.dp, end = 4.dp, bottom = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        if (state.selectedOverlayIsStation) Icons.Filled.Place else Icons.Filled.Warning,
                        null,
                        Modifier.padding(end = 8.dp),
                        tint = Color(if (state.selectedOverlayIsStation) 0xFF1565C0 else 0xFFC62828),
                    )
                    // weight(1f) gives a long name only the leftover width, which keeps the close
                    // button on screen.
                    Text(name, Modifier.weight(1f), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
                    // Clears only the overlay selection; the selected vehicle and its FAB stay.
                    IconButton(onClick = { viewModel.selectOverlay(null) }) {
                        Icon(Icons.Filled.Close, null)
                    }
                }
            }
        }

        // Map controls rail (top-right)
        val overlayOptions = listOf(
            MapOverlayOption(stringResource(R.string.label_pois), state.showPois, viewModel::togglePois),
            MapOverlayOption(stringResource(R.string.label_stations), state.showStations, viewModel::toggleStations),
            MapOverlayOption(stringResource(R.string.label_forbidden_zones), state.showForbiddenZones, viewModel::toggleForbiddenZones),
        )
        // Zoom steps by one level. Zoom-out is floored at 1, so 1.5 becomes 1 rather than 0.5.
        // Zoom-in has no cap here.
        MapControlRail(
            mapType = state.mapType,
            onMapTypeChange = viewModel::setMapType,
            onZoomIn = { cameraState.position = CameraPosition.fromLatLngZoom(cameraState.position.target, cameraState.position.zoom + 1f) },
            onZoomOut = { cameraState.position = CameraPosition.fromLatLngZoom(cameraState.position.target, (cameraState.position.zoom - 1f).coerceAtLeast(1f)) },
            modifier = Modifier.align(Alignment.TopEnd).padding(12.dp),
            overlays = overlayOptions,
            content = {
                TooltipBox(
                    positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
                    tooltip = { Text(stringResource(R.string.tooltip_follow_vehicle)) },
                    state = rememberTooltipState(),
                ) {
                    // checked mirrors isFollowing, and that flag drives the follow effect that
                    // re-centres on each refresh.
                    FilledIconToggleButton(checked = state.isFollowing, onCheckedChange = { viewModel.toggleFollow() }) {
                        Icon(Icons.Filled.MyLocation, stringResource(R.string.cd_follow_vehicle))
                    }
                }
            },
        )

        // Error card
        state.errorMessage?.let {
            Card(Modifier.align(Alignment.TopCenter).padding(12.dp)) {
                // errorMessage holds a string resource id, resolved here to localized text.
                Text(stringResource(it), Modifier.padding(12.dp), color = MaterialTheme.colorScheme.error)
            }
        }

        // Navigate FAB at bottom-center when a vehicle is selected
        val navVehicle = state.vehicles.firstOrNull { it.imei == state.selectedVehicleImei }
        // The button shows only while the selected IMEI matches a vehicle in the current list, so
        // it disappears if a refresh drops that vehicle.
        if (navVehicle != null) {
            ExtendedFloatingActionButton(
                onClick = { openDirections(ctx, navVehicle.lat, navVehicle.lng) },
                icon = { Icon(Icons.Filled.Navigation, null) },
                text = { Text(stringResource(R.string.label_navigate_to, navVehicle.plateNo)) },
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 16.dp),
            )
        }
    }
}

// ── MapInfoWindow composable ─────────────────────────────────────────────────

@Composable
private fun MapInfoWindow(
    v: VehicleTracking,
    address: String?,
    isGeocoding: Boolean,
    deviceLocation: Location? = null,
) {
    // Builds the info-window content for one vehicle. The status colour is shared by the side bar
    // and the status label so they always match.
    val statusClr = statusColor(v.status)
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(12.dp)
            .width(260.dp),
    ) {
        // Plate + status row
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Left colour bar in the status colour
            Box(
                Modifier
                    .width(6.dp)
                    .height(36.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(statusClr)
            )
            Spacer(Modifier.width(8.dp))
            Column {
                Text(v.plateNo, color = Color.Black, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                Text(statusLabel(v.status), color = statusClr, fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
            }
        }

        Spacer(Modifier.height(8.dp))

        // Key fields
        InfoLine("IMEI", v.imei)
        // Six decimals, e.g. 13.7 prints as "13.700000".
        InfoLine("Lat / Lon", "%.6f, %.6f".format(v.lat, v.lng))
        InfoLine(stringResource(R.string.label_update), v.gpsTime)
        InfoLine(stringResource(R.string.label_speed), stringResource(R.string.format_speed_kmh, v.speed.toInt()))
        // The fuel row is omitted when the value is null; toInt truncates, so 45.9 shows as "45%".
        v.fuelLeft?.let { InfoLine(stringResource(R.string.label_fuel), "${it.toInt()}%") }
        // The distance row appears only once a device location is known.
        deviceLocation?.let { dl ->
            val dist = DeviceLocationProvider.distanceMeters(dl, v.lat, v.lng)
            InfoLine(stringResource(R.string.label_distance), DeviceLocationProvider.formatDistance(dist))
        }

        // Driver / Licence from track1/track3
        val driverName = v.track1?.trim()?.split("$")?.map { it.trim() }?.filter { it.isNotBlank() }?.joinToString(" ")
        // track1 is split on "$", each piece trimmed, blanks dropped and the rest joined with
        // spaces, so "A$B$$C" becomes "A B C". track3 has its tabs turned into spaces.
        val licence = v.track3?.replace("\t", " ")?.trim()
        // Blank results are skipped so no empty label rows appear.
        if (!driverName.isNullOrBlank()) InfoLine(stringResource(R.string.label_driver), driverName)
        if (!licence.isNullOrBlank())    InfoLine(stringResource(R.string.label_license), licence)

        Spacer(Modifier.height(4.dp))

        // Address / geocode
        when {
            // Branch order sets priority. A running lookup wins over any address, a freshly
            // geocoded address beats the one from tracking data, and with neither the user is
            // prompted to tap.
            isGeocoding -> Text(stringResource(R.string.label_geocoding), color = Color.Gray, fontSize = 12.sp)
            address != null -> InfoLine(stringResource(R.string.label_address), address)
            v.address != null -> InfoLine(stringResource(R.string.label_address), v.address)
            else -> Text(stringResource(R.string.label_tap_marker), color = Color.Gray, fontSize = 12.sp)
        }
    }
}

/**
 * First tries turn-by-turn navigation pinned to the Google Maps app. If startActivity throws, for
 * example because no activity can handle the intent, it opens the web directions URL instead. A
 * failure of that second attempt is dropped silently.
 */
private fun openDirections(ctx: Context, lat: Double, lng: Double) {
    // Google Maps turn-by-turn navigation
    val intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("google.navigation:q=$lat,$lng")
    ).setPackage("com.google.android.apps.maps")
    if (runCatching { ctx.startActivity(intent) }.isFailure) {
        // Fallback: Google Maps web directions URL
        val geo = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://www.google.com/maps/dir/?api=1&destination=$lat,$lng")
        )
        runCatching { ctx.startActivity(geo) }
    }
}

@Composable
private fun InfoLine(label: String, value: String) {
    // Top alignment keeps the label level with the first line when a long value such as an address
    // wraps.
    Row(Modifier.fillMaxWidth().padding(vertical = 1.dp), verticalAlignment = Alignment.Top) {
        Text("$label: ", color = Color.DarkGray, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        Text(value, color = Color.Black, fontSize = 12.sp)
    }
}
