/*
 * History form inputs; group and vehicle may be null, and dates and times are separate strings.
 */
package com.quaririo.fleet.data.local

data class HistoryFormState(
    val groupId: Long?,
    val vehicleImei: String?,
    val fromDate: String,
    val fromTime: String,
    val toDate: String,
    val toTime: String
)
