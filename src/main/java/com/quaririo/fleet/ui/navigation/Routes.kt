package com.quaririo.fleet.ui.navigation

/**
 * Compile-time-safe Navigation Compose destination strings.
 *
 * The map screen is a "path-parameterised" detail destination so the
 * vehicle id is part of the route itself.
 */
object Routes {
    const val LOGIN              = "login"
    const val TRACKING_LIST      = "tracking/list"
    /**
     * Placeholder name must equal TRACKING_MAP_ARG; trackingMap fills it, e.g. "tracking/map/123"
     * for imei "123".
     */
    const val TRACKING_MAP       = "tracking/map/{vehicleId}"
    const val HISTORY_QUERY      = "history/query"
    const val HISTORY_MAP        = "history/map"
    const val NOTIFICATIONS      = "notifications"
    const val SETTINGS           = "settings"
    const val MAIN               = "main"

    /** Composite route builder; passes a vehicle identifier as a path segment. */
    fun trackingMap(imei: String): String = "tracking/map/$imei"

    /** Path-segment placeholder used to wire the navArgument key. */
    const val TRACKING_MAP_ARG = "vehicleId"
}
