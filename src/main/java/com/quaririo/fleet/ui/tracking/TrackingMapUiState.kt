/*
 * Immutable snapshot of the tracking map screen: the vehicles and which one is selected, map type
 * and follow mode, menu visibility, loading and error fields, geocoding results, overlay lists
 * with their show toggles, and the device location. With the defaults, the map is empty and idle,
 * and all overlays are hidden.
 */
package com.quaririo.fleet.ui.tracking

import android.location.Location
import com.google.maps.android.compose.MapType
import com.quaririo.fleet.data.model.ForbiddenZone
import com.quaririo.fleet.data.model.MapPoi
import com.quaririo.fleet.data.model.MapStation
import com.quaririo.fleet.data.model.VehicleTracking

/**
 * As a data class, it is updated through copy, and equality compares every property.
 */
data class TrackingMapUiState(
    val vehicles: List<VehicleTracking> = emptyList(),
    val selectedVehicleImei: String? = null,
    val mapType: MapType = MapType.NORMAL,
    val isFollowing: Boolean = false,
    val showLayerMenu: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: Int? = null,
    val cameraRequestId: Int = 0,
    val geocodedAddresses: Map<String, String> = emptyMap(),
    val geocodingImeis: Set<String> = emptySet(),
    val showOverlayMenu: Boolean = false,
    val showPois: Boolean = false,
    val showStations: Boolean = false,
    val showForbiddenZones: Boolean = false,
    val pois: List<MapPoi> = emptyList(),
    val stations: List<MapStation> = emptyList(),
    val forbiddenZones: List<ForbiddenZone> = emptyList(),
    val selectedOverlayName: String? = null,
    val selectedOverlayIsStation: Boolean = true,
    val deviceLocation: Location? = null
)
