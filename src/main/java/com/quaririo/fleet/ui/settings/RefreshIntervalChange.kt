package com.quaririo.fleet.ui.settings

/**
 * Forwards a selected index to the view model's refresh interval handler.
 */
private class RefreshIntervalChange(
    private val viewModel: SettingsViewModel,
) : (Int) -> Unit {
    override fun invoke(index: Int) = viewModel.onRefreshIntervalChange(index)
}
