/*
 * Keeps the vehicle tracking list screen's state in one StateFlow and refreshes it from the
 * tracking repository. Every filter change goes through updateFilter, which rewrites the filter
 * and then starts a spinner load. poll and refresh start the same load. Each load also refreshes
 * the device location in a separate coroutine, fetches one page for a snapshot of the filter,
 * sorts it locally and writes it only if that filter is still current. Settings supply the poll
 * interval and the location switch, connectivity is exposed for the UI, and construction starts
 * the groups fetch and the first load.
 */
package com.quaririo.fleet.ui.tracking

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaririo.fleet.R
import com.quaririo.fleet.data.local.AppSettingsDataStore
import com.quaririo.fleet.data.local.UserSessionStore
import com.quaririo.fleet.data.model.SortDirection
import com.quaririo.fleet.data.model.SortField
import com.quaririo.fleet.data.model.VehicleListFilter
import com.quaririo.fleet.data.model.VehicleStatus
import com.quaririo.fleet.data.model.VehicleTracking
import com.quaririo.fleet.data.repository.AuthRepository
import com.quaririo.fleet.data.repository.TrackingRepository
import com.quaririo.fleet.util.DeviceLocationProvider
import com.quaririo.fleet.util.NetworkMonitor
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
class VehicleListViewModel @Inject constructor(
    private val repository: TrackingRepository,
    private val authRepository: AuthRepository,
    private val userSessionStore: UserSessionStore,
    appSettingsDataStore: AppSettingsDataStore,
    private val deviceLocationProvider: DeviceLocationProvider,
    networkMonitor: NetworkMonitor
) : ViewModel() {

    /**
     * All writes go through update, which applies each change atomically, so the location, groups
     * and load coroutines can each change their own fields without losing the others' writes.
     */
    private val _uiState = MutableStateFlow(VehicleListUiState())
    val uiState: StateFlow<VehicleListUiState> = _uiState.asStateFlow()

    /** Polling interval persisted from Settings (at least 5s). Default 30s. */
    val refreshIntervalMs: StateFlow<Long> = appSettingsDataStore.settingsFlow
        .map { (it.refreshIntervalSec.coerceAtLeast(5) * 1000L) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DEFAULT_POLL_INTERVAL_MS)

    /** Whether the user allowed location; gates device location lookups. */
    private val locationEnabled: StateFlow<Boolean> = appSettingsDataStore.settingsFlow
        .map { it.locationPermissionEnabled }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** Network connectivity. */
    val isOnline: StateFlow<Boolean> = networkMonitor.isOnline
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    /**
     * The groups fetch and the first load run in separate coroutines, so either may finish first.
     */
    init {
        loadGroups()
        load(showSpinner = true)
    }

    /**
     * When location is switched off, any earlier deviceLocation is cleared to null.
     * locationEnabled starts as false until settings first emit, so a lookup made before then,
     * such as the one from init, also stores null.
     */
    private fun updateDeviceLocation() {
        viewModelScope.launch {
            val loc = if (!locationEnabled.value) {
                null
            } else {
                deviceLocationProvider.currentLocation()
            }
            _uiState.update { it.copy(deviceLocation = loc) }
        }
    }

    private fun loadGroups() {
        viewModelScope.launch {
            // Ensure we have customerId before fetching groups;
            // if it is missing, re-fetch /me() to populate the session.
            if (userSessionStore.customerId == null) {
                Log.d("VehicleListVM", "customerId is null, calling me() first")
                // A failed me() is only logged, and the groups are fetched with whatever
                // customerId the session then holds.
                runCatching { authRepository.me() }
                    .onFailure { e -> Log.e("VehicleListVM", "me() failed: ${e.message}", e) }
            }
            Log.d("VehicleListVM", "loadGroups with customerId=${userSessionStore.customerId}")
            val groups = repository.fetchGroups()
            Log.d("VehicleListVM", "loadGroups got ${groups.size} groups")
            _uiState.update { it.copy(groups = groups) }
        }
    }

    /**
     * showSpinner picks which flag is raised: true sets isLoading (initial load, refresh, filter
     * changes), and false sets isRefreshing (poll). Either way the previous error is cleared.
     */
    fun load(showSpinner: Boolean = false) {
        updateDeviceLocation()
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = showSpinner, isRefreshing = !showSpinner, errorMessage = null) }
            // The filter is snapshotted here so the answer can be matched against the filter that
            // is current when it arrives.
            val filter = _uiState.value.filter
            runCatching {
                repository.fetchCurrent(filter)
            }.onSuccess { page ->
                // An answer for a filter changed since is dropped: the newer load shows its own.
                if (filter != _uiState.value.filter) return@onSuccess
                // Only the vehicles of the fetched page are sorted, so the order holds within that
                // page and not across pages.
                val sorted = sortVehicles(page.vehicles, _uiState.value.filter)
                _uiState.update {
                    it.copy(
                        vehicles = sorted,
                        isLoading = false,
                        isRefreshing = false,
                        totalPages = page.meta.lastPage,
                        statusCounts = page.meta.statusCounts
                    )
                }
            }.onFailure {
                if (filter != _uiState.value.filter) return@onFailure
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isRefreshing = false,
                        errorMessage = R.string.error_load_vehicles_failed
                    )
                }
            }
        }
    }

    fun poll() = load(showSpinner = false)

    fun refresh() = load(showSpinner = true)

    fun onSearchChange(value: String) {
        updateFilter { it.copy(search = value, page = 1) }
    }

    fun onGroupChange(groupId: Long?) {
        updateFilter { it.copy(groupId = groupId, page = 1) }
    }

    fun onStatusChange(status: VehicleStatus?) {
        updateFilter { it.copy(status = status, page = 1) }
    }

    /**
     * Tapping the active field flips the direction and tapping a new field starts ascending. For
     * example, PLATE ASC plus PLATE gives PLATE DESC, and then SPEED gives SPEED ASC.
     */
    fun onSortChange(field: SortField) {
        updateFilter {
            val newDirection = if (it.sortField == field) {
                if (it.sortDirection == SortDirection.ASC) SortDirection.DESC else SortDirection.ASC
            } else {
                SortDirection.ASC
            }
            it.copy(sortField = field, sortDirection = newDirection, page = 1)
        }
    }

    /**
     * Unlike the other filter changes, this keeps the search, group, status and sort values and
     * changes only the page.
     */
    fun onPageChange(page: Int) {
        updateFilter { it.copy(page = page) }
    }

    private fun sortVehicles(vehicles: List<VehicleTracking>, filter: VehicleListFilter): List<VehicleTracking> {
        val comparator: Comparator<VehicleTracking> = when (filter.sortField) {
            SortField.PLATE -> compareBy { it.plateNo }
            SortField.GPS_TIME -> compareBy { it.gpsTime }
            SortField.SPEED -> compareBy { it.speed }
            // Status is ordered by the enum's declaration order.
            SortField.STATUS -> compareBy { it.status.ordinal }
        }
        return if (filter.sortDirection == SortDirection.ASC) {
            vehicles.sortedWith(comparator)
        } else {
            // Descending reverses the whole comparator rather than the sorted list.
            vehicles.sortedWith(comparator.reversed())
        }
    }

    /**
     * The filter is written before load runs so that load's snapshot already holds the new filter.
     * A load still running for the old filter then sees a mismatch and discards its answer.
     */
    private fun updateFilter(transform: (VehicleListFilter) -> VehicleListFilter) {
        _uiState.update { it.copy(filter = transform(it.filter)) }
        load(showSpinner = true)
    }

    companion object {
        /**
         * This is the interval reported before settings first emit, matching a stored value of 30
         * seconds.
         */
        const val DEFAULT_POLL_INTERVAL_MS = 30_000L
    }
}
