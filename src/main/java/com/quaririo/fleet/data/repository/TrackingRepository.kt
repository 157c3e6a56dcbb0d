/*
 * Supplies vehicle tracking pages, map-wide vehicle lists, vehicle groups and street addresses,
 * turning list filters into API query parameters. Group responses are read as raw text and parsed
 * with a lenient JSON instance that accepts either a bare array or an object wrapping one, and any
 * failure becomes an empty list. Addresses come from the on-device Geocoder in Thai, run on the IO
 * dispatcher because the lookup blocks.
 */
package com.quaririo.fleet.data.repository

import android.content.Context
import android.location.Geocoder
import android.util.Log
import com.quaririo.fleet.data.api.TrackingApi
import com.quaririo.fleet.data.local.UserSessionStore
import com.quaririo.fleet.data.model.TrackingCurrentResponse
import com.quaririo.fleet.data.model.VehicleGroup
import com.quaririo.fleet.data.model.VehicleListFilter
import com.quaririo.fleet.data.model.VehicleStatus
import com.quaririo.fleet.data.model.VehicleTracking
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/** Tolerant parser for group responses whose shape varies. */
private val lenientJson = Json {
    // Lenient mode accepts relaxed JSON syntax such as unquoted keys, and unknown keys are
    // skipped, so extra fields on a group do not fail decoding.
    isLenient = true
    ignoreUnknownKeys = true
}

@Singleton
class TrackingRepository @Inject constructor(
    private val api: TrackingApi,
    private val userSessionStore: UserSessionStore,
    @ApplicationContext private val context: Context,
) {
    /** Fetch a page of vehicles with search / filter / sort / pagination. */
    suspend fun fetchCurrent(filter: VehicleListFilter): TrackingCurrentResponse = api.current(
        search = filter.search.takeIf { it.isNotBlank() },
        groupId = filter.groupId,
        status = filter.status?.let { statusApiValue(it) },
        sortField = filter.sortField.apiValue,
        sortDirection = filter.sortDirection.apiValue,
        page = filter.page,
        perPage = filter.perPage,
    )

    /** Full-fleet fetch used by the map screen (single page, generous limit). */
    suspend fun fetchForMap(groupId: Long? = null): List<VehicleTracking> =
        api.current(
            groupId = groupId,
            page = 1,
            perPage = 500,
        ).vehicles

    suspend fun fetchGroups(): List<VehicleGroup> {
        return try {
            val customerId = userSessionStore.customerId
            // The body is read as a raw string so its varying shape can be inspected before
            // decoding; the customer id comes from the current session store.
            val raw = api.groupsRaw(customerId).string()
            Log.d("TrackingRepo", "fetchGroups raw response: $raw")
            val element = lenientJson.parseToJsonElement(raw)
            // A top-level array is decoded directly as the group list. Any other element is
            // treated as an object, and a non-object such as a bare string throws inside
            // jsonObject and is handled by the catch below.
            when (element) {
                is JsonArray -> lenientJson.decodeFromJsonElement(
                    ListSerializer(VehicleGroup.serializer()), element
                )
                else -> {
                    // Accepts either a "groups" or a "data" array inside an object
                    val obj = element.jsonObject
                    // A "groups" key is tried before "data", so {"data":[...]} decodes the data
                    // array only when "groups" is absent. If neither key exists, the function
                    // returns an empty list instead of failing.
                    val array = obj["groups"]?.jsonArray
                        ?: obj["data"]?.jsonArray
                        ?: return emptyList()
                    lenientJson.decodeFromJsonElement(
                        ListSerializer(VehicleGroup.serializer()), array
                    )
                }
            }
        } catch (e: Throwable) {
            // Network, parsing and decoding errors alike are logged with the customer id and
            // turned into an empty list, so callers cannot tell a failure apart from having no
            // groups.
            Log.e("TrackingRepo", "fetchGroups failed: ${e.message} customerId=${userSessionStore.customerId}", e)
            emptyList()
        }
    }

    /** Thai reverse-geocode via on-device Geocoder; null if unavailable. */
    suspend fun reverseGeocode(lat: Double, lon: Double): String? = withContext(Dispatchers.IO) {
        try {
            // This getFromLocation overload is deprecated on newer Android versions and blocks the
            // calling thread. Only the first address line of the first result is used, and an
            // empty or null result gives null.
            @Suppress("DEPRECATION")
            Geocoder(context, Locale("th", "TH"))
                .getFromLocation(lat, lon, 1)
                ?.firstOrNull()
                ?.getAddressLine(0)
        } catch (_: Throwable) {
            // Any exception from the geocoder, such as an I/O failure or a missing backend, gives
            // null, the same as when no address matches.
            null
        }
    }

    /**
     * Produces the lowercase value passed as the status filter in fetchCurrent. Because the when
     * is exhaustive, adding a VehicleStatus value will not compile until it is mapped here.
     */
    private fun statusApiValue(status: VehicleStatus): String = when (status) {
        VehicleStatus.RUN -> "run"
        VehicleStatus.IDLE -> "idle"
        VehicleStatus.PARK -> "park"
        VehicleStatus.NO_GPS -> "no_gps"
        VehicleStatus.OFFLINE -> "offline"
    }
}
