/*
 * Wraps view model's alarm settings load as a no-argument callback.
 */
package com.quaririo.fleet.ui.settings

internal class LoadAlarmSettingsAction(
    private val viewModel: SettingsViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.loadAlarmSettings()
}
