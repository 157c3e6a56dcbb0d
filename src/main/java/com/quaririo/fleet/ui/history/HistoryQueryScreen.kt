/*
 * Builds a history search screen: a query form that can collapse, an optional summary bar, and a
 * result area that shows a spinner, an error, an empty message or a list of points.
 * HistoryQueryScreen collects one state snapshot from the view model and passes it down. Form
 * controls call view model methods such as onGroupChange, onVehicleChange, the date and time
 * setters and search, and those methods update the state that recomposes the screen. QueryForm
 * keeps its own UI flags for open menus, open pickers and edit mode, and DatePickerHost shows a
 * dialog for each flag that is set, whose dismiss callback clears it.
 */
package com.quaririo.fleet.ui.history

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.quaririo.fleet.R
import com.quaririo.fleet.data.model.HistoryPoint
import com.quaririo.fleet.ui.components.AppDatePickerDialog
import com.quaririo.fleet.ui.components.AppTimePickerDialog

/**
 * The default hiltViewModel() gives the view model scoped to the current navigation entry;
 * onRecordClick does nothing unless supplied and is handed unchanged to every result row.
 */
@Composable
fun HistoryQueryScreen(
    onShowResultsOnMap: () -> Unit,
    onRecordClick: (Long) -> Unit = {},
    model: HistoryQueryViewModel = hiltViewModel(),
) {
    // Each new uiState value recomposes the screen with a fresh snapshot, so every child below
    // reads one consistent state.
    val state by model.uiState.collectAsState()

    Column(Modifier.fillMaxSize()) {
        QueryForm(
            state = state,
            model = model,
            onShowResultsOnMap = onShowResultsOnMap,
        )
        HorizontalDivider()
        // Both conditions are required, so a summary left over from an earlier search is hidden
        // when the current result list is empty.
        if (state.summary != null && state.results.isNotEmpty()) {
            SummaryBar(state)
            HorizontalDivider()
        }
        Box(modifier = Modifier.fillMaxSize()) {
            // Branch order decides what shows when flags overlap: loading hides any error, and an
            // error hides the empty message; before any search, with no results, the else branch
            // draws an empty list.
            when {
                state.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                // errorMessage holds a string resource id, which stringResource resolves to the
                // text.
                state.errorMessage != null -> Text(
                    state.errorMessage?.let { stringResource(it) } ?: "",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(24.dp),
                    color = MaterialTheme.colorScheme.error,
                )
                state.hasSearched && state.results.isEmpty() -> Text(
                    stringResource(R.string.label_no_history),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(24.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                else -> LazyColumn(Modifier.fillMaxSize()) {
                    // Items are keyed by point.id so Compose keeps row identity across updates;
                    // LazyColumn throws if two results share an id.
                    itemsIndexed(state.results, key = { _, point -> point.id }) { index, point ->
                        HistoryPointItem(
                            index = index,
                            point = point,
                            results = state.results,
                            model = model,
                            onRecordClick = onRecordClick,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows the available trip metrics of the current summary in one horizontal row.
 */
@Composable
private fun SummaryBar(
    state: HistoryQueryUiState,
) {
    // Draws nothing when there is no summary, even though the caller already checks for one.
    val summary = state.summary ?: return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each metric appears only when it is non-null, so the bar holds from zero to four chips;
        // distance goes through a format resource, while the times are shown as the strings they
        // already are.
        summary.distanceKm?.let { distance ->
            SummaryChip(
                label = stringResource(R.string.label_distance),
                value = stringResource(R.string.format_distance_km, distance),
            )
        }
        summary.runTime?.let { SummaryChip(label = stringResource(R.string.label_run_time), value = it) }
        summary.idleTime?.let { SummaryChip(label = stringResource(R.string.label_idle_time), value = it) }
        summary.parkTime?.let { SummaryChip(label = stringResource(R.string.label_park_time), value = it) }
    }
}

/**
 * Puts the bold value above its smaller, muted label.
 */
@Composable
private fun SummaryChip(
    label: String,
    value: String,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = value,
            style = MaterialTheme.typography.bodySmall,
            fontWeight = FontWeight.Bold,
        )
        Text(
            text = label,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/**
 * Shows either a one-line summary of the current conditions or the full editable form, depending
 * on isEditing.
 */
@Composable
private fun QueryForm(
    state: HistoryQueryUiState,
    model: HistoryQueryViewModel,
    onShowResultsOnMap: () -> Unit,
) {
    // These flags use plain remember, so they reset on configuration change, while isEditing below
    // survives it.
    var groupExpanded by remember { mutableStateOf(false) }
    var vehicleExpanded by remember { mutableStateOf(false) }
    var showFromDate by remember { mutableStateOf(false) }
    var showFromTime by remember { mutableStateOf(false) }
    var showToDate by remember { mutableStateOf(false) }
    var showToTime by remember { mutableStateOf(false) }
    // Collapsed by default once results exist; expanded when editing is needed.
    var isEditing by rememberSaveable { mutableStateOf(state.results.isEmpty()) }

    // When groupId is null or matches no group, the field shows the "all groups" label; the
    // vehicle field below falls back to the "select vehicle" label in the same way.
    val selectedGroupLabel = state.groups.firstOrNull { it.id == state.groupId }?.name
        ?: stringResource(R.string.label_all_groups)
    val selectedVehicleLabel = state.vehicles.firstOrNull { it.imei == state.vehicleImei }?.plateNo
        ?: stringResource(R.string.label_select_vehicle)

    // In collapsed mode, tapping the row switches to editing; the return at the end also skips
    // DatePickerHost, so no picker can appear while collapsed.
    if (!isEditing) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { isEditing = true }
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Filled.FilterList,
                contentDescription = stringResource(R.string.cd_search_conditions),
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            Spacer(Modifier.width(8.dp))
            // Shows the plate, then the from and to date and time joined by an arrow, cut to a
            // single line with an ellipsis.
            Text(
                text = "$selectedVehicleLabel · ${state.fromDate} ${state.fromTime} → ${state.toDate} ${state.toTime}",
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The map shortcut appears only when results exist, matching the enabled rule of the
            // button in the expanded form.
            if (state.results.isNotEmpty()) {
                TextButton(onClick = onShowResultsOnMap) {
                    ResultsButtonLabel()
                }
            }
            Icon(
                imageVector = Icons.Filled.ExpandMore,
                contentDescription = stringResource(R.string.cd_edit_conditions),
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        return
    }

    Column(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        ExposedDropdownMenuBox(
            expanded = groupExpanded,
            onExpandedChange = { groupExpanded = it },
        ) {
            // The field is read-only and ignores typing; menuAnchor ties the menu's position and
            // toggling to this field.
            OutlinedTextField(
                value = selectedGroupLabel,
                onValueChange = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .menuAnchor(),
                readOnly = true,
                label = { GroupFieldLabel() },
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = groupExpanded) },
                colors = ExposedDropdownMenuDefaults.outlinedTextFieldColors(),
            )
            ExposedDropdownMenu(
                expanded = groupExpanded,
                onDismissRequest = { groupExpanded = false },
            ) {
                // "All groups" is sent as null, which is the same value that makes the label fall
                // back to the all-groups text above.
                DropdownMenuItem(
                    text = { AllGroupsItemText() },
                    onClick = {
                        model.onGroupChange(null)
                        groupExpanded = false
                    },
                )
                state.groups.forEach { group ->
                    DropdownMenuItem(
                        text = { Text(group.name) },
                        onClick = {
                            model.onGroupChange(group.id)
                            groupExpanded = false
                        },
                    )
                }
            }
        }

        Spacer(Modifier.height(8.dp))

        // Requests to expand are ignored while vehicles are loading, and the field shows a loading
        // label and a spinner in place of the chosen plate.
        ExposedDropdownMenuBox(
            expanded = vehicleExpanded,
            onExpandedChange = { if (!state.isLoadingVehicles) vehicleExpanded = it },
        ) {
            OutlinedTextField(
                value = if (state.isLoadingVehicles) stringResource(R.string.label_loading) else selectedVehicleLabel,
                onValueChange = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .menuAnchor(),
                readOnly = true,
                label = { VehicleFieldLabel() },
                trailingIcon = {
                    if (state.isLoadingVehicles) {
                        CircularProgressIndicator(
                            strokeWidth = 2.dp,
                            modifier = Modifier.size(18.dp),
                        )
                    } else {
                        ExposedDropdownMenuDefaults.TrailingIcon(expanded = vehicleExpanded)
                    }
                },
                colors = ExposedDropdownMenuDefaults.outlinedTextFieldColors(),
            )
            ExposedDropdownMenu(
                expanded = vehicleExpanded,
                onDismissRequest = { vehicleExpanded = false },
            ) {
                // The list offers no "all vehicles" entry, and an empty vehicle list opens an
                // empty menu.
                state.vehicles.forEach { vehicle ->
                    DropdownMenuItem(
                        text = { Text(vehicle.plateNo) },
                        onClick = {
                            model.onVehicleChange(vehicle.imei)
                            vehicleExpanded = false
                        },
                    )
                }
            }
        }

        Spacer(Modifier.height(6.dp))

        // These rows only set a flag when tapped; the dialogs themselves are drawn by
        // DatePickerHost after the column.
        DateTimeRow(
            label = stringResource(R.string.label_from),
            date = state.fromDate,
            time = state.fromTime,
            onDateClick = { showFromDate = true },
            onTimeClick = { showFromTime = true },
        )
        Spacer(Modifier.height(4.dp))
        DateTimeRow(
            label = stringResource(R.string.label_to),
            date = state.toDate,
            time = state.toTime,
            onDateClick = { showToDate = true },
            onTimeClick = { showToTime = true },
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // search() is called first, then the form collapses at once; it collapses whatever the
            // search returns, and the user can tap the summary row to edit again.
            Button(
                onClick = {
                    model.search()
                    isEditing = false
                },
                modifier = Modifier
                    .weight(1f)
                    .height(38.dp),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
            ) {
                SearchButtonLabel()
            }
            // Disabled until the current state holds at least one result.
            OutlinedButton(
                onClick = onShowResultsOnMap,
                enabled = state.results.isNotEmpty(),
            ) {
                ResultsButtonLabel()
            }
        }
    }

    // Receives every picker flag together with a dismiss callback that clears it; more than one
    // dialog shows only if more than one flag is true.
    DatePickerHost(
        state = state,
        model = model,
        showFromDate = showFromDate,
        onFromDateDismiss = { showFromDate = false },
        showFromTime = showFromTime,
        onFromTimeDismiss = { showFromTime = false },
        showToDate = showToDate,
        onToDateDismiss = { showToDate = false },
        showToTime = showToTime,
        onToTimeDismiss = { showToTime = false },
    )
}

/**
 * Lays out a label, a date button and a time button, each button opening its picker through the
 * given callback.
 */
@Composable
private fun DateTimeRow(
    label: String,
    date: String,
    time: String,
    onDateClick: () -> Unit,
    onTimeClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 32 dp label width keeps the buttons of the From and To rows lined up.
        Text(
            text = label,
            style = MaterialTheme.typography.labelLarge,
            modifier = Modifier.width(32.dp),
        )
        // With weights of 1.4 and 1, the date button gets 1.4 / 2.4, about 58%, of the width left
        // after the label and spacing.
        OutlinedButton(
            onClick = onDateClick,
            modifier = Modifier
                .weight(1.4f)
                .height(36.dp),
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp),
        ) {
            Text(text = date, style = MaterialTheme.typography.bodySmall)
        }
        OutlinedButton(
            onClick = onTimeClick,
            modifier = Modifier
                .weight(1f)
                .height(36.dp),
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp),
        ) {
            Text(text = time, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * Shows each date or time dialog whose flag is set and sends the picked values to the matching
 * view model setter.
 */
@Composable
private fun DatePickerHost(
    state: HistoryQueryUiState,
    model: HistoryQueryViewModel,
    showFromDate: Boolean,
    onFromDateDismiss: () -> Unit,
    showFromTime: Boolean,
    onFromTimeDismiss: () -> Unit,
    showToDate: Boolean,
    onToDateDismiss: () -> Unit,
    showToTime: Boolean,
    onToTimeDismiss: () -> Unit,
) {
    // The date picker is given no initial date, unlike the time pickers below.
    if (showFromDate) {
        AppDatePickerDialog(
            onDismiss = onFromDateDismiss,
            onDateSelected = { y, m, d -> model.onFromDateChange(y, m, d) },
        )
    }
    if (showFromTime) {
        // Splits the stored time at the colon, so "08:30" opens the picker at hour 8, minute 30; a
        // part that does not parse defaults to 0.
        val hour = state.fromTime.substringBefore(":").toIntOrNull() ?: 0
        val minute = state.fromTime.substringAfter(":").toIntOrNull() ?: 0
        AppTimePickerDialog(
            initialHour = hour,
            initialMinute = minute,
            onDismiss = onFromTimeDismiss,
            onTimeSelected = { h, m -> model.onFromTimeChange(h, m) },
        )
    }
    if (showToDate) {
        AppDatePickerDialog(
            onDismiss = onToDateDismiss,
            onDateSelected = { y, m, d -> model.onToDateChange(y, m, d) },
        )
    }
    if (showToTime) {
        // Unparseable parts default to 23 and 59, so the end picker falls back to the last minute
        // of the day rather than midnight.
        val hour = state.toTime.substringBefore(":").toIntOrNull() ?: 23
        val minute = state.toTime.substringAfter(":").toIntOrNull() ?: 59
        AppTimePickerDialog(
            initialHour = hour,
            initialMinute = minute,
            onDismiss = onToTimeDismiss,
            onTimeSelected = { h, m -> model.onToTimeChange(h, m) },
        )
    }
}

/** One result row, drawn by the list's item content with its record click action. */
@Composable
private fun LazyItemScope.HistoryPointItem(
    index: Int,
    point: HistoryPoint,
    results: List<HistoryPoint>,
    model: HistoryQueryViewModel,
    onRecordClick: (Long) -> Unit,
) {
    // HistoryItemContent is built from the full result list, the view model and the click handler,
    // and the value it returns is invoked with this item scope and the row index to draw the row.
    HistoryItemContent(results, model, onRecordClick)(this, index)
}

/**
 * The same label is used by the collapsed row's text button and by the expanded form's outlined
 * button.
 */
@Composable
private fun ResultsButtonLabel() = Text(stringResource(R.string.btn_view_map))

/**
 * Floating label of the group dropdown field.
 */
@Composable
private fun GroupFieldLabel() = Text(stringResource(R.string.label_group))

/**
 * Text of the menu entry that clears the group filter.
 */
@Composable
private fun AllGroupsItemText() = Text(stringResource(R.string.label_all_groups))

/**
 * Floating label of the vehicle dropdown field.
 */
@Composable
private fun VehicleFieldLabel() = Text(stringResource(R.string.label_vehicle))

/**
 * Label of the button that runs the search and collapses the form.
 */
@Composable
private fun SearchButtonLabel() = Text(stringResource(R.string.btn_search))
