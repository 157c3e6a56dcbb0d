package com.quaririo.fleet.ui.history

import com.quaririo.fleet.data.model.HistoryPoint

// Focuses the record in the view model, then reports the click.
internal class RecordClickAction(
    private val viewModel: HistoryQueryViewModel,
    private val point: HistoryPoint,
    private val onRecordClick: (Long) -> Unit,
) : () -> Unit {
    /**
     * Focus runs before the callback, so the view model already holds the record when the caller
     * reacts.
     */
    override fun invoke() {
        viewModel.focusOnRecord(point.id)
        onRecordClick(point.id)
    }
}
