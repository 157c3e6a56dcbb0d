/*
 * Reads the first ring of a WKT polygon into map points; null, blank or text without "((" gives an
 * empty list, and malformed pairs are dropped.
 */
package com.quaririo.fleet.util

import com.google.android.gms.maps.model.LatLng

object WktParser {
    fun parsePolygon(wkt: String?): List<LatLng> {
        if (wkt.isNullOrBlank()) return emptyList()
        return wkt.substringAfter("((", "").substringBefore("))", "")
            .split(",").mapNotNull { pair ->
                val p = pair.trim().split(Regex("\\s+"))
                if (p.size < 2) null
                else {
                    // WKT lists x before y, so the first number is longitude: "106.7 10.8" becomes
                    // LatLng(10.8, 106.7).
                    val lng = p[0].toDoubleOrNull() ?: return@mapNotNull null
                    val lat = p[1].toDoubleOrNull() ?: return@mapNotNull null
                    LatLng(lat, lng)
                }
            }
    }
}
