/*
 * Suspends in a coroutine while the map camera animates one zoom level closer.
 */
package com.quaririo.fleet.ui.history

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState

suspend fun CameraPositionState.zoomIn() {
    animate(CameraUpdateFactory.zoomIn())
}
