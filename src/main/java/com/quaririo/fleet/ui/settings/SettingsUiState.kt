package com.quaririo.fleet.ui.settings

import com.quaririo.fleet.data.local.AppSettings

/**
 * UI state for SettingsScreen: app settings, alarm toggle values and
 * the loading/saving status of the alarm settings.
 */
data class SettingsUiState(
    val appSettings: AppSettings = AppSettings(),
    val alarmValues: Map<String, Boolean> = emptyMap(),
    val isLoadingAlarms: Boolean = false,
    val isSavingAlarms: Boolean = false,
    val errorMessage: Int? = null,
)
