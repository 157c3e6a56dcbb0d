/*
 * Adapts a per-entry content type function to an index-based lookup over the given entries.
 */
package com.quaririo.fleet.ui.settings

import com.quaririo.fleet.data.model.AlarmEntry

internal class ItemContentTypeAt(
    private val contentType: (AlarmEntry) -> Any?,
    private val items: List<AlarmEntry>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
