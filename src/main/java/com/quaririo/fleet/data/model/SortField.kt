package com.quaririo.fleet.data.model

/** apiValue is the sort_field the API takes. */
enum class SortField(val apiValue: String) {
    PLATE("plate_no"),
    GPS_TIME("gps_time"),
    SPEED("speed"),
    STATUS("status"),
}
