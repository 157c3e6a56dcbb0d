/*
 * Keeps the settings screen's state in one StateFlow fed by two sources: app settings collected
 * from a data store flow for the ViewModel's lifetime, and alarm settings fetched from a
 * repository on demand. App setting handlers only write to the data store, and the screen sees
 * each change when the collected flow emits again. Alarm toggles update the state at once and then
 * save the whole map. On success the map the repository returns is adopted; on failure the
 * snapshot taken before the toggle is restored and a string resource id is set as the error.
 */
package com.quaririo.fleet.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaririo.fleet.R
import com.quaririo.fleet.data.local.AppSettingsDataStore
import com.quaririo.fleet.data.repository.AlarmSettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val appSettingsDataStore: AppSettingsDataStore,
    private val alarmSettingsRepository: AlarmSettingsRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Each emission replaces only appSettings, so the alarm fields written by the other
            // methods are kept.
            appSettingsDataStore.settingsFlow.collect { settings ->
                _uiState.update { it.copy(appSettings = settings) }
            }
        }
        // Starts the first alarm fetch next to the settings collector, in the same viewModelScope.
        loadAlarmSettings()
    }

    fun loadAlarmSettings() {
        viewModelScope.launch {
            // Clearing errorMessage when a load starts means a retry hides any earlier load or
            // save error.
            _uiState.update { it.copy(isLoadingAlarms = true, errorMessage = null) }
            runCatching { alarmSettingsRepository.fetch() }
                .onSuccess { values ->
                    _uiState.update {
                        it.copy(
                            isLoadingAlarms = false,
                            alarmValues = values
                        )
                    }
                }
                .onFailure {
                    _uiState.update {
                        // errorMessage holds a resource id, not text, so the UI must resolve it to
                        // a string.
                        it.copy(isLoadingAlarms = false, errorMessage = R.string.error_load_alarm_failed)
                    }
                }
        }
    }

    fun onRefreshIntervalChange(seconds: Int) {
        // State is not updated here; the new value reaches uiState only through the settingsFlow
        // collector started in init.
        viewModelScope.launch { appSettingsDataStore.setRefreshInterval(seconds) }
    }

    fun onNotificationsToggle(enabled: Boolean) {
        viewModelScope.launch { appSettingsDataStore.setNotificationsEnabled(enabled) }
    }

    fun onLocationPermissionToggle(enabled: Boolean) {
        viewModelScope.launch { appSettingsDataStore.setLocationPermissionEnabled(enabled) }
    }

    fun onAlarmToggle(key: String, enabled: Boolean) {
        // Snapshot taken before the optimistic write, used to roll back if the save fails.
        val previous = _uiState.value.alarmValues
        // Adding a pair adds or replaces that one key, e.g. {"a"=false} + ("a" to true) gives
        // {"a"=true}.
        val updated = previous + (key to enabled)
        // Show the change right away; the previous values are restored if saving fails.
        _uiState.update { it.copy(alarmValues = updated, isSavingAlarms = true, errorMessage = null) }
        viewModelScope.launch {
            // The full updated map is sent, not only the changed key.
            runCatching { alarmSettingsRepository.update(updated) }
                .onSuccess { persisted ->
                    _uiState.update { it.copy(isSavingAlarms = false, alarmValues = persisted) }
                }
                .onFailure {
                    _uiState.update {
                        it.copy(
                            isSavingAlarms = false,
                            alarmValues = previous,
                            errorMessage = R.string.error_save_alarm_failed
                        )
                    }
                }
        }
    }

    fun onAlarmPairToggle(keys: List<String>, enabled: Boolean) {
        val previous = _uiState.value.alarmValues
        // associateWith gives every key the same value, e.g. keys ["x","y"] with false yields
        // x=false and y=false, which override those entries in previous; a key listed twice
        // becomes one entry.
        val updated = previous + keys.associateWith { enabled }
        // Show the change right away; the previous values are restored if saving fails.
        _uiState.update { it.copy(alarmValues = updated, isSavingAlarms = true, errorMessage = null) }
        viewModelScope.launch {
            runCatching { alarmSettingsRepository.update(updated) }
                .onSuccess { persisted ->
                    _uiState.update { it.copy(isSavingAlarms = false, alarmValues = persisted) }
                }
                .onFailure {
                    _uiState.update {
                        it.copy(
                            isSavingAlarms = false,
                            alarmValues = previous,
                            errorMessage = R.string.error_save_alarm_failed
                        )
                    }
                }
        }
    }
}
