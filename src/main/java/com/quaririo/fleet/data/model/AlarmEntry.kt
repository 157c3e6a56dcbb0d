/*
 * An alarm entry is either one key with its label resource, or several keys sharing one label.
 */
package com.quaririo.fleet.data.model

sealed class AlarmEntry {
    data class Single(val key: String, val labelResId: Int) : AlarmEntry()
    data class Paired(val labelResId: Int, val keys: List<String>) : AlarmEntry()
}
