/*
 * Renders one history row: takes the point at the given index, pairs it with a remembered
 * RecordClickAction, and hands both to HistoryListItem. The index must lie within items, or the
 * lookup throws.
 */
package com.quaririo.fleet.ui.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.quaririo.fleet.data.model.HistoryPoint
import com.quaririo.fleet.ui.components.HistoryListItem

// Click handler is remembered per point so it stays stable across recompositions.
internal class HistoryItemContent(
    private val items: List<HistoryPoint>,
    private val viewModel: HistoryQueryViewModel,
    private val onRecordClick: (Long) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val point = items[index]
        // A new action is built only when the view model, the point or the callback changes.
        val onClick = remember(viewModel, point, onRecordClick) {
            RecordClickAction(viewModel, point, onRecordClick)
        }
        // Row numbers are one-based, so index 0 shows as row 1.
        HistoryListItem(
            point = point,
            rowNumber = index + 1,
            onClick = onClick,
        )
    }
}
