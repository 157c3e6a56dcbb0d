/*
 * Holds the latest history query in memory for sharing between screens: results, optional summary,
 * focused point and last form, each as a read-only StateFlow that gives new collectors its current
 * value.
 */
package com.quaririo.fleet.data.local

import com.quaririo.fleet.data.model.HistoryPoint
import com.quaririo.fleet.data.model.HistorySummary
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class HistorySessionStore @Inject constructor() {
    private val _lastResults = MutableStateFlow<List<HistoryPoint>>(emptyList())
    val lastResults: StateFlow<List<HistoryPoint>> = _lastResults.asStateFlow()

    private val _summary = MutableStateFlow<HistorySummary?>(null)
    val summary: StateFlow<HistorySummary?> = _summary.asStateFlow()

    private val _focusedPointId = MutableStateFlow<Long?>(null)
    val focusedPointId: StateFlow<Long?> = _focusedPointId.asStateFlow()

    /**
     * Resets the focus so a point id from the previous results is not kept; lastForm is left
     * untouched, unlike in clear, and an omitted summary becomes null.
     */
    fun publish(points: List<HistoryPoint>, summary: HistorySummary? = null) {
        _lastResults.value = points
        _summary.value = summary
        _focusedPointId.value = null
    }

    fun focusPoint(pointId: Long) {
        _focusedPointId.value = pointId
    }

    /**
     * This and saveForm are the only places the saved form changes.
     */
    fun clear() {
        _lastResults.value = emptyList()
        _summary.value = null
        _focusedPointId.value = null
        _lastForm.value = null
    }

    private val _lastForm = MutableStateFlow<HistoryFormState?>(null)
    val lastForm: StateFlow<HistoryFormState?> = _lastForm.asStateFlow()

    fun saveForm(form: HistoryFormState) {
        _lastForm.value = form
    }
}
