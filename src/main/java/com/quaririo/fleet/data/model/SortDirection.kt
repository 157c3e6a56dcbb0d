package com.quaririo.fleet.data.model

/** apiValue is the sort_direction the API takes. */
enum class SortDirection(val apiValue: String) {
    ASC("asc"),
    DESC("desc"),
}
