/*
 * Adapts a per-entry key function to an index-based lookup over the given entries.
 */
package com.quaririo.fleet.ui.settings

import com.quaririo.fleet.data.model.AlarmEntry

internal class ItemKeyAt(
    private val key: (AlarmEntry) -> Any,
    private val items: List<AlarmEntry>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
