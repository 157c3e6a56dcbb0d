package com.quaririo.fleet.constants

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.quaririo.fleet.R

/** Eight 45° sectors, north from 337.5° to 22.5°; negative headings wrap around. */
@Composable
fun headingToCompassLabel(heading: Int): String {
    val h = ((heading % 360) + 360) % 360
    val sector = ((h + 22.5) / 45).toInt() % 8
    return stringResource(
        when (sector) {
            0 -> R.string.heading_north
            1 -> R.string.heading_northeast
            2 -> R.string.heading_east
            3 -> R.string.heading_southeast
            4 -> R.string.heading_south
            5 -> R.string.heading_southwest
            6 -> R.string.heading_west
            else -> R.string.heading_northwest
        }
    )
}
