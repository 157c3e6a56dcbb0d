/*
 * Draws vehicle status as colored circular badges in Compose. statusColor and statusLabelRes turn
 * each VehicleStatus into a theme color and a string resource, and statusLabel resolves that
 * resource during composition. All three composables fill a circle clipped from a square with
 * statusColor. They differ in what sits on top: nothing, a rotated white navigation arrow labelled
 * with the status, or a fixed-size white car icon with no description.
 */
package com.quaririo.fleet.ui.components

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.quaririo.fleet.R
import com.quaririo.fleet.data.model.VehicleStatus
import com.quaririo.fleet.ui.theme.statusIdle
import com.quaririo.fleet.ui.theme.statusNoGps
import com.quaririo.fleet.ui.theme.statusOffline
import com.quaririo.fleet.ui.theme.statusPark
import com.quaririo.fleet.ui.theme.statusRun

/** Map a [VehicleStatus] to its display color. */
fun statusColor(status: VehicleStatus): Color = when (status) {
    // This is an expression `when` over the enum with no else branch, so adding a VehicleStatus
    // constant fails compilation until it gets a color here.
    VehicleStatus.RUN -> statusRun
    VehicleStatus.IDLE -> statusIdle
    VehicleStatus.PARK -> statusPark
    VehicleStatus.NO_GPS -> statusNoGps
    VehicleStatus.OFFLINE -> statusOffline
}

/** Map a [VehicleStatus] to its string resource ID. */
@StringRes
fun statusLabelRes(status: VehicleStatus): Int = when (status) {
    // Like statusColor, every status must map to a resource here. statusLabel and
    // StatusDirectionIcon's contentDescription depend on this mapping.
    VehicleStatus.RUN -> R.string.status_run
    VehicleStatus.IDLE -> R.string.status_idle
    VehicleStatus.PARK -> R.string.status_park
    VehicleStatus.NO_GPS -> R.string.status_no_gps
    VehicleStatus.OFFLINE -> R.string.status_offline
}

/** Map a [VehicleStatus] to its localized display string (resolved via stringResource). */
@Composable
fun statusLabel(status: VehicleStatus): String = stringResource(statusLabelRes(status))

/**
 * Colored status dot (circle).
 */
@Composable
fun VehicleStatusDot(
    status: VehicleStatus,
    modifier: Modifier = Modifier,
    size: Dp = 12.dp,
) {
    // The caller's modifier runs first. Clip must come before background, or the fill would paint
    // the full square instead of the circle.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(statusColor(status)),
    )
}

/**
 * Direction icon - a colored circle with a navigation arrow
 * rotated by the given number of degrees.
 */
@Composable
fun StatusDirectionIcon(
    status: VehicleStatus,
    rotation: Int,
    modifier: Modifier = Modifier,
    size: Dp = 36.dp,
) {
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(statusColor(status)),
        contentAlignment = Alignment.Center,
    ) {
        // The arrow takes 60% of the circle, so the default 36.dp gives 21.6.dp. rotate turns it
        // clockwise by rotation degrees around its center.
        Icon(
            imageVector = Icons.Filled.Navigation,
            contentDescription = statusLabel(status),
            modifier = Modifier
                .size(size * 0.6f)
                .rotate(rotation.toFloat()),
            tint = Color.White,
        )
    }
}

/**
 * Non-rotating vehicle icon.
 * Shows a car icon on a colored circle.
 */
@Composable
fun VehicleStatusMarkerIcon(
    status: VehicleStatus,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(statusColor(status)),
        contentAlignment = Alignment.Center,
    ) {
        // A null contentDescription marks the car as decorative, so accessibility services skip
        // it. The 32.dp circle and 20.dp icon are fixed and ignore any size.
        Icon(
            imageVector = Icons.Filled.DirectionsCar,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.White,
        )
    }
}
