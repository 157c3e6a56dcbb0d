/*
 * Maps each list index to a content type; every in-range index yields null.
 */
package com.quaririo.fleet.ui.history

import com.quaririo.fleet.data.model.HistoryPoint

internal class HistoryItemContentType(
    private val items: List<HistoryPoint>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
