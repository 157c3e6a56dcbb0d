/*
 * Renders one alarm row of a lazy list by index, turning a single or paired entry into a toggle
 * row whose state is read from the shared settings UI state and whose changes go to the view
 * model.
 */
package com.quaririo.fleet.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.quaririo.fleet.data.model.AlarmEntry

internal class AlarmItem(
    private val items: List<AlarmEntry>,
    private val viewModel: SettingsViewModel,
    private val uiState: State<SettingsUiState>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        when (val entry = items[index]) {
            is AlarmEntry.Single -> {
                // A key absent from alarmValues shows as off, and every row is disabled while
                // isSavingAlarms is true.
                AlarmToggleRow(
                    label = stringResource(entry.labelResId),
                    checked = uiState.value.alarmValues[entry.key] ?: false,
                    enabled = !uiState.value.isSavingAlarms,
                    onCheckedChange = remember(viewModel, entry) {
                        { value -> viewModel.onAlarmToggle(entry.key, value) }
                    },
                )
            }

            is AlarmEntry.Paired -> {
                // Shows on only if all keys are true, so one true and one false shows off.
                AlarmToggleRow(
                    label = stringResource(entry.labelResId),
                    checked = entry.keys.all { uiState.value.alarmValues[it] == true },
                    enabled = !uiState.value.isSavingAlarms,
                    onCheckedChange = remember(viewModel, entry) {
                        { value -> viewModel.onAlarmPairToggle(entry.keys, value) }
                    },
                )
            }
        }
    }
}
