/*
 * Holds history filters: optional group or imei, required from/to date and time strings.
 */
package com.quaririo.fleet.data.model

data class HistoryQuery(
    val groupId: Long? = null,
    val imei: String? = null,
    val fromDate: String,
    val fromTime: String,
    val toDate: String,
    val toTime: String
)
