/*
 * Holds the history map screen's state in one StateFlow, fed by three streams from the history
 * session store and by user actions. Every writer changes only its own fields through update and
 * copy, so collectors and setters don't overwrite each other. Reverse geocoding runs per point,
 * tracked by an in-flight id set and an address cache keyed by point id.
 */
package com.quaririo.fleet.ui.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.maps.android.compose.MapType
import com.quaririo.fleet.data.local.HistorySessionStore
import com.quaririo.fleet.data.repository.TrackingRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class HistoryMapViewModel @Inject constructor(
    private val historySessionStore: HistorySessionStore,
    private val trackingRepository: TrackingRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(HistoryMapUiState())
    val uiState = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            historySessionStore.lastResults.collect { data ->
                _uiState.update { it.copy(points = data) }
            }
        }
        viewModelScope.launch {
            historySessionStore.summary.collect { summary ->
                _uiState.update { it.copy(summary = summary) }
            }
        }
        viewModelScope.launch {
            // A null focus id is ignored, so clearing focus in the store keeps the current
            // selection; only selectPoint(null) clears it.
            historySessionStore.focusedPointId.collect { id ->
                id?.let { pid -> _uiState.update { it.copy(selectedPointId = pid) } }
            }
        }
    }

    fun selectPoint(pointId: Long?) {
        _uiState.update { it.copy(selectedPointId = pointId) }
    }

    fun setMapType(type: MapType) {
        _uiState.update { it.copy(mapType = type) }
    }

    fun toggleStations() {
        _uiState.update { it.copy(showStations = !it.showStations) }
    }

    fun togglePois() {
        _uiState.update { it.copy(showPois = !it.showPois) }
    }

    /**
     * Fetch a reverse-geocoded address for a history point.
     * Caches result by pointId and skips points already cached or being fetched.
     */
    fun fetchGeocode(pointId: Long, lat: Double, lng: Double) {
        val s = _uiState.value
        // Returns early if the point already has an address or a request for it is still running.
        if (pointId in s.geocodedAddresses || pointId in s.geocodingIds) return
        // The id is marked in flight before launching, so a second call arriving before the result
        // sees it and returns.
        _uiState.update { it.copy(geocodingIds = it.geocodingIds + pointId) }
        viewModelScope.launch {
            // A thrown error becomes null; the id then leaves the in-flight set with no cached
            // address, so a later call retries.
            val addr = runCatching { trackingRepository.reverseGeocode(lat, lng) }.getOrNull()
            _uiState.update { state ->
                state.copy(
                    geocodingIds = state.geocodingIds - pointId,
                    geocodedAddresses = if (addr != null)
                        state.geocodedAddresses + (pointId to addr)
                    else
                        state.geocodedAddresses
                )
            }
        }
    }
}
