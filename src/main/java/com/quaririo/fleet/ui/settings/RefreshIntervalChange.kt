package com.quaririo.fleet.ui.settings

/** The refresh intervals offered in Settings, in seconds. */
internal val REFRESH_INTERVAL_OPTIONS = listOf(10, 30, 60, 120)

/**
 * Forwards the seconds of the selected option to the view model's refresh interval handler.
 */
internal class RefreshIntervalChange(
    private val viewModel: SettingsViewModel,
) : (Int) -> Unit {
    override fun invoke(index: Int) = viewModel.onRefreshIntervalChange(REFRESH_INTERVAL_OPTIONS[index])
}
