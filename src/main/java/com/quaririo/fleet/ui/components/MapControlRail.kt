/*
 * Draws a vertical column of small floating buttons over a map, in this order: a map-type picker,
 * an optional overlay picker, zoom in, zoom out, then any controls the caller adds. The rail keeps
 * only whether each dropdown is open. The current map type and the overlay check states come in as
 * parameters, and each change goes back out through a callback. A check mark therefore moves only
 * after the caller recomposes with new values. Every button is drawn by MapControlButton, and the
 * menu rows by the two private item helpers at the end of the file.
 */
package com.quaririo.fleet.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddLocationAlt
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material.icons.filled.ZoomOut
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.google.maps.android.compose.MapType
import com.quaririo.fleet.R

/**
 * Vertical floating control rail anchored on the map.
 *
 * Items are stacked top-to-bottom:
 *   map type → overlays (if any) → zoom+ → zoom- → custom content
 *
 * The open/closed state of the dropdown menus is kept locally.
 */
@Composable
fun MapControlRail(
    mapType: MapType,
    onMapTypeChange: (MapType) -> Unit,
    onZoomIn: () -> Unit,
    onZoomOut: () -> Unit,
    modifier: Modifier = Modifier,
    // Overlay toggles, rendered as a checkbox list in a separate dropdown.
    // Empty list hides the button.
    overlays: List<MapOverlayOption> = emptyList(),
    // Extra controls appended below the zoom buttons.
    content: @Composable ColumnScope.() -> Unit = {}
) {
    // remember keeps each flag across recompositions, and the two flags are separate, so each menu
    // opens and closes on its own.
    var mapMenuExpanded by remember { mutableStateOf(false) }
    var overlayMenuExpanded by remember { mutableStateOf(false) }

    // spacedBy puts 8 dp between every pair of neighbouring children, including those emitted by
    // the trailing content lambda.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Layers (map type)
        Box(contentAlignment = Alignment.TopStart) {
            // The click flips the flag, so clicking the button while its menu is open closes the
            // menu.
            MapControlButton(
                icon = Icons.Filled.Layers,
                contentDescription = stringResource(R.string.cd_select_map_type),
                onClick = { mapMenuExpanded = !mapMenuExpanded }
            )
            // DropdownMenu places its popup against its parent layout, which is why it shares this
            // Box with the button it belongs to.
            DropdownMenu(
                expanded = mapMenuExpanded,
                onDismissRequest = { mapMenuExpanded = false }
            ) {
                // Each map-type row reports its own type and then closes the menu. The check mark
                // follows the mapType parameter, not the click, so it moves only once the caller
                // passes the new type.
                MapTypeMenuItem(
                    label = stringResource(R.string.label_map_normal),
                    itemType = MapType.NORMAL,
                    selectedType = mapType,
                    onSelect = { onMapTypeChange(it); mapMenuExpanded = false }
                )
                MapTypeMenuItem(
                    label = stringResource(R.string.label_map_satellite),
                    itemType = MapType.SATELLITE,
                    selectedType = mapType,
                    onSelect = { onMapTypeChange(it); mapMenuExpanded = false }
                )
                MapTypeMenuItem(
                    label = stringResource(R.string.label_map_hybrid),
                    itemType = MapType.HYBRID,
                    selectedType = mapType,
                    onSelect = { onMapTypeChange(it); mapMenuExpanded = false }
                )
            }
        }
        // Overlays — separate dropdown with its own button.
        if (overlays.isNotEmpty()) {
            // Only built when at least one overlay exists, so an empty list leaves no button and
            // no menu.
            Box(contentAlignment = Alignment.TopStart) {
                MapControlButton(
                    icon = Icons.Filled.AddLocationAlt,
                    contentDescription = stringResource(R.string.cd_select_layers),
                    onClick = { overlayMenuExpanded = !overlayMenuExpanded }
                )
                DropdownMenu(
                    expanded = overlayMenuExpanded,
                    onDismissRequest = { overlayMenuExpanded = false }
                ) {
                    // Rows appear in list order. This menu is not closed on toggle, so several
                    // overlays can be switched in one visit.
                    overlays.forEach { option ->
                        OverlayMenuItem(
                            label = option.label,
                            checked = option.checked,
                            onToggle = option.onToggle
                        )
                    }
                }
            }
        }
        // Zoom in / out
        MapControlButton(
            icon = Icons.Filled.ZoomIn,
            contentDescription = stringResource(R.string.cd_zoom_in),
            onClick = onZoomIn
        )
        MapControlButton(
            icon = Icons.Filled.ZoomOut,
            contentDescription = stringResource(R.string.cd_zoom_out),
            onClick = onZoomOut
        )
        // content runs in this ColumnScope, so whatever it emits stacks below the zoom-out button.
        content()
    }
}

@Composable
fun MapControlButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit
) {
    // The tooltip text is the same string as the icon's contentDescription, so one resource serves
    // both accessibility and the tooltip. Each button remembers its own tooltip state.
    TooltipBox(
        positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
        tooltip = { PlainTooltip { Text(contentDescription) } },
        state = rememberTooltipState()
    ) {
        SmallFloatingActionButton(onClick = onClick) {
            Icon(imageVector = icon, contentDescription = contentDescription)
        }
    }
}

@Composable
private fun OverlayMenuItem(
    label: String,
    checked: Boolean,
    onToggle: () -> Unit
) {
    // The row click and the checkbox both call onToggle without the new checked value. Tapping
    // anywhere in the row toggles once, and the caller must flip its own state for the box to
    // change.
    DropdownMenuItem(
        text = { Text(label) },
        onClick = onToggle,
        leadingIcon = {
            Checkbox(
                checked = checked,
                onCheckedChange = { onToggle() }
            )
        }
    )
}

@Composable
private fun MapTypeMenuItem(
    label: String,
    itemType: MapType,
    selectedType: MapType,
    onSelect: (MapType) -> Unit
) {
    // The row passes its own itemType to onSelect, so one callback can serve all three rows.
    DropdownMenuItem(
        text = { Text(label) },
        onClick = { onSelect(itemType) },
        leadingIcon = {
            if (selectedType == itemType) {
                // Types are compared by equality, so if mapType is none of the three listed types,
                // such as TERRAIN, no row shows a check.
                Icon(Icons.Filled.Check, contentDescription = null)
            }
        }
    )
}
