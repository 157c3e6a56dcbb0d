/*
 * Backs a history query screen: it keeps a form of group, vehicle and from/to date and time in a
 * StateFlow, copies every form edit into HistorySessionStore and runs the history query on demand.
 * On creation it first restores the saved form and any cached results from the store, then loads
 * groups and the vehicles of the restored group in coroutines. Vehicle loads and searches may
 * overlap, so answers for a group no longer selected or for an older search are dropped.
 * Successful results go back to the store, so a later instance can show them without querying
 * again.
 */
package com.quaririo.fleet.ui.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaririo.fleet.R
import com.quaririo.fleet.data.local.HistoryFormState
import com.quaririo.fleet.data.local.HistorySessionStore
import com.quaririo.fleet.data.model.HistoryQuery
import com.quaririo.fleet.data.repository.HistoryRepository
import com.quaririo.fleet.data.repository.TrackingRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Locale.US keeps the digits and separators fixed whatever the device locale, so the query always
 * gets the same string shape.
 */
private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)
private val TIME_FORMAT = SimpleDateFormat("HH:mm", Locale.US)

@HiltViewModel
class HistoryQueryViewModel @Inject constructor(
    private val historyRepository: HistoryRepository,
    private val trackingRepository: TrackingRepository,
    private val historySessionStore: HistorySessionStore
) : ViewModel() {

    // Worked out once at construction, so both date bounds default to the day the view model was
    // made.
    private val today = DATE_FORMAT.format(Calendar.getInstance().time)

    // Both dates start at today; the restore in init below replaces them when a saved form exists.
    private val _uiState = MutableStateFlow(HistoryQueryUiState(fromDate = today, toDate = today))
    val uiState: StateFlow<HistoryQueryUiState> = _uiState.asStateFlow()

    /** Counts searches, so only the latest one's answer is shown. */
    private var searchCount = 0

    init {
        // Restore the last query form, if any.
        val saved = historySessionStore.lastForm.value
        // The form is restored before anything else, so the vehicle load at the end of init sees
        // the saved group.
        if (saved != null) {
            _uiState.update {
                it.copy(
                    groupId = saved.groupId,
                    vehicleImei = saved.vehicleImei,
                    fromDate = saved.fromDate,
                    fromTime = saved.fromTime,
                    toDate = saved.toDate,
                    toTime = saved.toTime
                )
            }
        }

        // If there are already results in the session store, show them immediately — no re-query.
        val cached = historySessionStore.lastResults.value
        // An empty cache means there is nothing to show; hasSearched is set so the screen treats
        // restored results like a finished search.
        if (cached.isNotEmpty()) {
            _uiState.update {
                it.copy(
                    results = cached,
                    summary = historySessionStore.summary.value,
                    hasSearched = true
                )
            }
        }

        viewModelScope.launch {
            // A failed group fetch just leaves the list empty; no error is shown.
            val groups = runCatching { trackingRepository.fetchGroups() }.getOrDefault(emptyList())
            _uiState.update { it.copy(groups = groups) }
        }
        // With no saved form this loads vehicles for a null group.
        loadVehicles(saved?.groupId)
    }

    // Reads the state after the update, so each caller must update first and persist second.
    private fun persistForm() {
        val s = _uiState.value
        historySessionStore.saveForm(
            HistoryFormState(s.groupId, s.vehicleImei, s.fromDate, s.fromTime, s.toDate, s.toTime)
        )
    }

    fun onGroupChange(groupId: Long?) {
        // Clearing the vehicle and its list keeps a vehicle of the old group from staying
        // selected.
        _uiState.update { it.copy(groupId = groupId, vehicleImei = null, vehicles = emptyList()) }
        persistForm()
        loadVehicles(groupId)
    }

    private fun loadVehicles(groupId: Long?) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingVehicles = true) }
            // Failures give an empty list. An answer for a group changed since is dropped; the newer
            // load resets the loading flag.
            val vehicles = runCatching { trackingRepository.fetchForMap(groupId) }.getOrDefault(emptyList())
            // Example: the group is set to 1, then to 2; if the load for 1 finishes last, 1
            // differs from 2 and its list is dropped.
            if (groupId != _uiState.value.groupId) return@launch
            _uiState.update { it.copy(vehicles = vehicles, isLoadingVehicles = false) }
        }
    }

    fun onVehicleChange(imei: String?) {
        _uiState.update { it.copy(vehicleImei = imei) }
        persistForm()
    }

    // month goes straight to Calendar.set, so it is zero-based: month 2 gives the third month.
    fun onFromDateChange(year: Int, month: Int, day: Int) {
        _uiState.update { it.copy(fromDate = formatDate(year, month, day)) }
        persistForm()
    }

    fun onFromTimeChange(hour: Int, minute: Int) {
        _uiState.update { it.copy(fromTime = formatTime(hour, minute)) }
        persistForm()
    }

    fun onToDateChange(year: Int, month: Int, day: Int) {
        _uiState.update { it.copy(toDate = formatDate(year, month, day)) }
        persistForm()
    }

    fun onToTimeChange(hour: Int, minute: Int) {
        _uiState.update { it.copy(toTime = formatTime(hour, minute)) }
        persistForm()
    }

    /** Runs the history query, shows the results and publishes them to the session store. */
    fun search() {
        // Saves the form before building the query, so the store holds exactly the form that was
        // searched.
        persistForm()
        val query = _uiState.value.let {
            HistoryQuery(it.groupId, it.vehicleImei, it.fromDate, it.fromTime, it.toDate, it.toTime)
        }
        // Example: search A gets 1, search B gets 2; if A answers after B starts, 1 differs from 2
        // and A is ignored.
        val searchId = ++searchCount
        viewModelScope.launch {
            // Clears any old error and marks the screen searched before the answer arrives.
            _uiState.update { it.copy(isLoading = true, errorMessage = null, hasSearched = true) }
            runCatching { historyRepository.fetchHistory(query) }
                // Once a newer search has started, this answer is dropped: neither state nor store gets it.
                .also { if (searchId != searchCount) return@launch }
                .onSuccess { response ->
                    _uiState.update { it.copy(isLoading = false, results = response.data, summary = response.summary) }
                    historySessionStore.publish(response.data, response.summary)
                }
                .onFailure {
                    // Earlier results and summary stay in place; only the error message is set.
                    _uiState.update {
                        it.copy(isLoading = false, errorMessage = R.string.error_load_history_failed)
                    }
                }
        }
    }

    /** Asks the session store to focus on one point of the results. */
    fun focusOnRecord(pointId: Long) {
        historySessionStore.focusPoint(pointId)
    }

    private fun formatDate(year: Int, month: Int, day: Int): String {
        // Only the date fields are set; the time of day is ignored by the date pattern.
        val cal = Calendar.getInstance().also { it.set(year, month, day) }
        return DATE_FORMAT.format(cal.time)
    }

    private fun formatTime(hour: Int, minute: Int): String {
        // The date stays today's, but only hours and minutes are formatted: hour 9, minute 5 gives
        // "09:05".
        val cal = Calendar.getInstance().also {
            it.set(Calendar.HOUR_OF_DAY, hour)
            it.set(Calendar.MINUTE, minute)
        }
        return TIME_FORMAT.format(cal.time)
    }
}
