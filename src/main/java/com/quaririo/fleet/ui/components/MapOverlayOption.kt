package com.quaririo.fleet.ui.components

/** One overlay toggle of MapControlRail's overlay menu. */
data class MapOverlayOption(
    val label: String,
    val checked: Boolean,
    val onToggle: () -> Unit,
)
