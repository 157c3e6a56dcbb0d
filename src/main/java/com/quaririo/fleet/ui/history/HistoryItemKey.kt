/*
 * Adapts the index-and-point key function to take only an index, fetching the point from items.
 */
package com.quaririo.fleet.ui.history

import com.quaririo.fleet.data.model.HistoryPoint

internal class HistoryItemKey(
    private val key: (index: Int, item: HistoryPoint) -> Any,
    private val items: List<HistoryPoint>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
