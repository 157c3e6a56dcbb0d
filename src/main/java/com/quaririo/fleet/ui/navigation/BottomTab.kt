package com.quaririo.fleet.ui.navigation

import androidx.annotation.StringRes
import com.quaririo.fleet.R

/**
 * The four primary destinations surfaced by the bottom navigation bar.
 *
 * Each entry exposes:
 *  - [route]      navigation destination id (see [Routes]).
 *  - [labelResId] string resource id for the tab label.
 */
enum class BottomTab(val route: String, @StringRes val labelResId: Int) {
    /**
     * Every route here has no path placeholder, so a tab can navigate to its route string as is,
     * with no arguments to fill in.
     */
    TRACKING(
        route = Routes.TRACKING_LIST,
        labelResId = R.string.tab_tracking,
    ),
    HISTORY(
        route = Routes.HISTORY_QUERY,
        labelResId = R.string.tab_history,
    ),
    NOTIFICATIONS(
        route = Routes.NOTIFICATIONS,
        labelResId = R.string.tab_notifications,
    ),
    SETTINGS(
        route = Routes.SETTINGS,
        labelResId = R.string.tab_settings,
    ),
}
