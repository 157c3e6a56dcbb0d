/*
 * Returns null as the content type for every alarm entry.
 */
package com.quaririo.fleet.ui.settings

import com.quaririo.fleet.data.model.AlarmEntry

internal object NoContentType : (AlarmEntry) -> Any? {
    override fun invoke(item: AlarmEntry): Any? = null
}
