/*
 * Holds the tracking map screen's state in one MutableStateFlow, which every action changes
 * through update and copy and which is exposed read-only as uiState. refresh loads vehicle markers
 * from TrackingRepository and also reads the device location, but only when the location setting
 * allows it. The POI, station and forbidden-zone layers are fetched only when switched on while
 * their cached list is empty. Reverse geocoding is tracked per IMEI, so a vehicle is not requested
 * again while a lookup is pending or after an address is cached.
 */
package com.quaririo.fleet.ui.tracking

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.maps.android.compose.MapType
import com.quaririo.fleet.R
import com.quaririo.fleet.data.local.AppSettingsDataStore
import com.quaririo.fleet.data.repository.MapLayersRepository
import com.quaririo.fleet.data.repository.TrackingRepository
import com.quaririo.fleet.util.DeviceLocationProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TrackingMapViewModel @Inject constructor(
    private val repository: TrackingRepository,
    private val mapLayersRepository: MapLayersRepository,
    appSettingsDataStore: AppSettingsDataStore,
    private val deviceLocationProvider: DeviceLocationProvider,
) : ViewModel() {

    companion object {
        /**
         * Initial poll interval until settings emit; afterwards a refreshIntervalSec of 2 becomes
         * 5 and then 5000 ms, and collection stops 5 seconds after the last subscriber leaves.
         */
        const val DEFAULT_POLL_INTERVAL_MS = 30_000L
    }

    /**
     * ระยะ polling หน่วย ms — ดึงจาก refreshIntervalSec ของ settings (ขั้นต่ำ 5 วินาที)
     */
    val refreshIntervalMs: StateFlow<Long> = appSettingsDataStore.settingsFlow
        .map { it.refreshIntervalSec.coerceAtLeast(5) * 1000L }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DEFAULT_POLL_INTERVAL_MS)

    private val _uiState = MutableStateFlow(TrackingMapUiState())

    val uiState: StateFlow<TrackingMapUiState> = _uiState.asStateFlow()

    /**
     * Started eagerly so that updateDeviceLocation can read value synchronously; it stays false
     * until settings first emit.
     */
    private val locationEnabled: StateFlow<Boolean> = appSettingsDataStore.settingsFlow
        .map { it.locationPermissionEnabled }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private fun updateDeviceLocation() {
        viewModelScope.launch {
            // If location is disabled, null is stored, which clears any earlier device location.
            val loc = if (locationEnabled.value) deviceLocationProvider.currentLocation() else null
            _uiState.update { it.copy(deviceLocation = loc) }
        }
    }

    /**
     * Runs an initial refresh, so the loading flag is shown and cameraRequestId advances to frame
     * the map again.
     */
    fun setFocusedVehicle(imei: String?) {
        _uiState.update { it.copy(selectedVehicleImei = imei) }
        refresh(initial = true)
    }

    /**
     * Only initial calls set isLoading, clear the old error and bump cameraRequestId; polling
     * calls leave the camera alone.
     */
    fun refresh(initial: Boolean = false) {
        updateDeviceLocation()
        viewModelScope.launch {
            if (initial) {
                _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            }
            // If the fetch fails, the existing vehicles list is kept and only the error is set,
            // even during polling.
            runCatching { repository.fetchForMap() }
                .onSuccess { markers ->
                    _uiState.update { state ->
                        state.copy(
                            vehicles      = markers,
                            isLoading     = false,
                            cameraRequestId = if (initial) state.cameraRequestId + 1 else state.cameraRequestId,
                        )
                    }
                }
                .onFailure {
                    // errorMessage holds a string resource id rather than text.
                    _uiState.update { it.copy(isLoading = false, errorMessage = R.string.error_load_location_failed) }
                }
        }
    }

    fun selectVehicle(imei: String?) {
        _uiState.update { it.copy(selectedVehicleImei = imei) }
    }

    fun setMapType(type: MapType) {
        // Picking a map type also closes the layer menu.
        _uiState.update { it.copy(mapType = type, showLayerMenu = false) }
    }

    fun toggleLayerMenu() {
        _uiState.update { it.copy(showLayerMenu = !it.showLayerMenu) }
    }

    fun toggleFollow() {
        _uiState.update { it.copy(isFollowing = !it.isFollowing) }
    }

    fun toggleOverlayMenu() {
        _uiState.update { it.copy(showOverlayMenu = !it.showOverlayMenu) }
    }

    fun togglePois() {
        val next = !_uiState.value.showPois
        _uiState.update { it.copy(showPois = next) }
        // The empty check means switching the layer off and on reuses the loaded list; a failed
        // fetch stores an empty list, so the next switch-on tries again.
        if (next && _uiState.value.pois.isEmpty()) {
            viewModelScope.launch {
                val data = runCatching { mapLayersRepository.fetchPois() }.getOrDefault(emptyList())
                _uiState.update { it.copy(pois = data) }
            }
        }
    }

    fun toggleStations() {
        val next = !_uiState.value.showStations
        _uiState.update { it.copy(showStations = next) }
        // Same lazy loading as togglePois, applied to stations.
        if (next && _uiState.value.stations.isEmpty()) {
            viewModelScope.launch {
                val data = runCatching { mapLayersRepository.fetchStations() }.getOrDefault(emptyList())
                _uiState.update { it.copy(stations = data) }
            }
        }
    }

    fun toggleForbiddenZones() {
        val next = !_uiState.value.showForbiddenZones
        _uiState.update { it.copy(showForbiddenZones = next) }
        // Same lazy loading as togglePois, applied to forbidden zones.
        if (next && _uiState.value.forbiddenZones.isEmpty()) {
            viewModelScope.launch {
                val data = runCatching { mapLayersRepository.fetchForbiddenZones() }.getOrDefault(emptyList())
                _uiState.update { it.copy(forbiddenZones = data) }
            }
        }
    }

    /**
     * isStation records which overlay kind the name belongs to, and defaults to station.
     */
    fun selectOverlay(name: String?, isStation: Boolean = true) {
        _uiState.update { it.copy(selectedOverlayName = name, selectedOverlayIsStation = isStation) }
    }

    fun requestFitToBounds() {
        // Each call gives a new id, for example 3 becomes 4, so the request differs from the last
        // one even when nothing else changed.
        _uiState.update { it.copy(cameraRequestId = it.cameraRequestId + 1) }
    }

    fun fetchGeocode(imei: String, lat: Double, lng: Double) {
        val state = _uiState.value
        // Skips the request if an address is already cached or a lookup is pending, so lat and lng
        // from later calls are ignored once cached.
        if (imei in state.geocodedAddresses || imei in state.geocodingImeis) return
        _uiState.update { it.copy(geocodingImeis = it.geocodingImeis + imei) }
        viewModelScope.launch {
            val address = runCatching { repository.reverseGeocode(lat, lng) }.getOrNull()
            _uiState.update {
                // The IMEI leaves the pending set whatever the outcome; a failed or null lookup
                // caches nothing, so a later call can try again.
                it.copy(
                    geocodedAddresses = if (address != null) it.geocodedAddresses + (imei to address) else it.geocodedAddresses,
                    geocodingImeis    = it.geocodingImeis - imei,
                )
            }
        }
    }
}
