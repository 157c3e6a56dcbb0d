// The data model and read-only queries behind ApiStandIn, a stand-in for the app's mobile API
// used by tests and the start command. It is not a production server. The data comes from the
// classpath resource /stubs/api/fleet-data.json.
package stubs.api

import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

internal val wireJson = Json { ignoreUnknownKeys = true; encodeDefaults = true; explicitNulls = false }
internal val STAMP: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/** Wire statuses of tracking/current, in the order that sort_field=status uses. */
internal val STATUSES = listOf("run", "idle", "park", "no_gps", "offline")

/** Keys that only say who owns a record; they are left out of every answer. */
private val OWNER_KEYS = setOf("customer_id", "group_id", "vehicle_id")

/** Encodes a data-file record for the wire, without its owner keys. */
internal inline fun <reified T> wire(value: T): JsonObject =
    JsonObject(wireJson.encodeToJsonElement(value).jsonObject - OWNER_KEYS)

@Serializable
internal class Customer(val id: Long, val name: String)

@Serializable
internal class UserRecord(
    val id: Long,
    val username: String,
    val password: String,
    val name: String,
    val email: String,
    @SerialName("customer_id") val customerId: Long,
    @SerialName("alarm_settings") val alarmSettings: Map<String, Boolean> = emptyMap(),
) {
    fun toJson() = buildJsonObject { put("id", id); put("username", username); put("name", name); put("email", email) }
}

@Serializable
internal class Group(val id: Long, @SerialName("customer_id") val customerId: Long, val name: String)

@Serializable
internal class Vehicle(
    @SerialName("vehicle_id") val vehicleId: Long,
    @SerialName("customer_id") val customerId: Long,
    @SerialName("group_id") val groupId: Long,
    val imei: String,
    @SerialName("plate_no") val plateNo: String,
    @SerialName("gps_time") val gpsTime: String,
    val status: String,
    val heading: Int,
    var lat: Double,
    var lng: Double,
    val speed: Double,
    val address: String,
    @SerialName("fuel_left") val fuelLeft: Double,
    @SerialName("driver_name") val driverName: String,
    @SerialName("driver_phone") val driverPhone: String,
    @SerialName("icon_path") val iconPath: String = "default",
    @SerialName("acc_state") val accState: Boolean,
    @SerialName("num_sats") val numSats: Int,
    val track1: String = "",
    val track3: String = "",
    @SerialName("dlt_synch") val dltSynch: Int = 0,
)

@Serializable
internal class HistoryRecord(
    @SerialName("gpsdata_id") val id: Long,
    val imei: String,
    @SerialName("data_date") val dataDate: String,
    @SerialName("receive_date") val receiveDate: String,
    @SerialName("dlt_synch") val dltSynch: Int,
    @SerialName("car_status") val carStatus: String,
    val lat: Double,
    val lng: Double,
    val heading: Int,
    val speed: Double,
    @SerialName("num_sats") val numSats: Int,
    @SerialName("fuel_left") val fuelLeft: Double,
    val temperature: Double,
    val track1: String = "",
    val track3: String = "",
) {
    val time: LocalDateTime get() = LocalDateTime.parse(dataDate, STAMP)

    /** The wire shape: lat, lng and heading travel as strings, plate_no comes from the vehicle. */
    fun toJson(plateNo: String) = buildJsonObject {
        put("gpsdata_id", id); put("imei", imei); put("plate_no", plateNo)
        put("data_date", dataDate); put("receive_date", receiveDate); put("dlt_synch", dltSynch)
        put("car_status", carStatus); put("lat", lat.toString()); put("lng", lng.toString())
        put("heading", heading.toString()); put("speed", speed); put("num_sats", numSats)
        put("fuel_left", fuelLeft); put("temperature", temperature); put("track1", track1); put("track3", track3)
    }
}

@Serializable
internal class Poi(
    @SerialName("poi_id") val id: Long,
    @SerialName("customer_id") val customerId: Long,
    @SerialName("poi_name") val name: String,
    val icon: String,
    val lat: Double,
    val lng: Double,
)

@Serializable
internal class Station(
    @SerialName("station_id") val id: Long,
    @SerialName("customer_id") val customerId: Long,
    @SerialName("station_name") val name: String,
    @SerialName("station_type") val type: String,
    val lat: Double? = null,
    val lng: Double? = null,
    val radius: String? = null,
    @SerialName("polygon_wkt") val polygonWkt: String? = null,
)

@Serializable
internal class Zone(
    val id: Long,
    @SerialName("customer_id") val customerId: Long,
    @SerialName("zone_name") val name: String,
    @SerialName("polygon_wkt") val polygonWkt: String,
)

@Serializable
internal class Notification(
    val id: Long,
    @SerialName("customer_id") val customerId: Long,
    val imei: String,
    val plate: String,
    @SerialName("tracker_model") val trackerModel: String,
    @SerialName("msg_type") val msgType: String,
    val message: String,
    @SerialName("gps_time") val gpsTime: String,
    val lat: Double,
    val lon: Double,
)

@Serializable
internal class FleetData(
    val customers: List<Customer>,
    val users: List<UserRecord>,
    val groups: List<Group>,
    val vehicles: List<Vehicle>,
    val history: List<HistoryRecord>,
    val pois: List<Poi>,
    val stations: List<Station>,
    @SerialName("forbidden_zones") val zones: List<Zone>,
    val notifications: List<Notification>,
) {
    init {
        vehicles.forEach { require(it.status in STATUSES) { "bad status ${it.status} of ${it.plateNo}" } }
        history.forEach { require(it.carStatus.lowercase() in STATUSES) { "bad car_status of point ${it.id}" } }
    }

    fun customer(id: Long): Customer = customers.first { it.id == id }

    fun vehiclesOf(customerId: Long) = vehicles.filter { it.customerId == customerId }

    /** tracking/current: search, group and vehicle filters, status counts, status filter, sort, page. */
    fun trackingCurrent(
        customerId: Long, search: String?, groupId: Long?, vehicleId: Long?, status: String?,
        sortField: String, descending: Boolean, page: Int, perPage: Int,
    ): JsonObject {
        val matching = vehiclesOf(customerId).filter { v ->
            (search == null || v.plateNo.contains(search, ignoreCase = true)) &&
                (groupId == null || v.groupId == groupId) && (vehicleId == null || v.vehicleId == vehicleId)
        }
        val counts = STATUSES.associateWith { s -> matching.count { it.status == s } }
        val byField: Comparator<Vehicle> = when (sortField) {
            "gps_time" -> compareBy { it.gpsTime }
            "speed" -> compareBy { it.speed }
            "status" -> compareBy { STATUSES.indexOf(it.status) }
            else -> compareBy { it.plateNo }
        }
        val order = byField.thenBy { it.plateNo }
        val rows = matching.filter { status == null || it.status == status }
            .sortedWith(if (descending) order.reversed() else order)
        val lastPage = maxOf(1, (rows.size + perPage - 1) / perPage)
        return buildJsonObject {
            put("vehicles", buildJsonArray { pageOf(rows, page, perPage).forEach { add(wire(it)) } })
            putJsonObject("meta") {
                put("page", page); put("per_page", perPage); put("total", rows.size)
                put("last_page", lastPage); put("has_next_page", page < lastPage)
                putJsonObject("status_counts") { counts.forEach { (s, n) -> put(s, n) } }
            }
        }
    }

    /** tracking/history: points of one vehicle, a group or the whole customer in [from, to]. */
    fun history(
        customerId: Long, imei: String?, groupId: Long?, from: LocalDateTime, to: LocalDateTime, page: Int, perPage: Int,
    ): JsonObject {
        val plates = vehiclesOf(customerId)
            .filter { (imei == null || it.imei == imei) && (groupId == null || it.groupId == groupId) }
            .associate { it.imei to it.plateNo }
        val points = history.filter { it.imei in plates && it.time in from..to }
            .sortedWith(compareBy<HistoryRecord> { it.time }.thenBy { it.id })
        val seconds = mutableMapOf("RUN" to 0L, "IDLE" to 0L, "PARK" to 0L)
        var km = 0.0
        points.groupBy { it.imei }.values.forEach { track ->
            track.zipWithNext { a, b ->
                km += haversineKm(a.lat, a.lng, b.lat, b.lng)
                val key = a.carStatus.uppercase()
                if (key in seconds) seconds[key] = seconds.getValue(key) + Duration.between(a.time, b.time).seconds
            }
        }
        val totalPages = maxOf(1, (points.size + perPage - 1) / perPage)
        return buildJsonObject {
            put("success", true)
            putJsonObject("summary") {
                put("run_time", hms(seconds.getValue("RUN"))); put("idle_time", hms(seconds.getValue("IDLE")))
                put("park_time", hms(seconds.getValue("PARK"))); put("distance_km", String.format(Locale.ROOT, "%.2f", km))
                put("total_rows", points.size)
            }
            putJsonObject("pagination") {
                put("total_rows", points.size); put("page", page); put("per_page", perPage)
                put("total_pages", totalPages.toString())
            }
            put("data", buildJsonArray { pageOf(points, page, perPage).forEach { add(it.toJson(plates.getValue(it.imei))) } })
        }
    }

    /** Address of the customer's nearest vehicle within 3 km, else the coordinates as text. */
    fun reverseGeocode(customerId: Long, lat: Double, lon: Double): String =
        vehiclesOf(customerId).map { it to haversineKm(lat, lon, it.lat, it.lng) }
            .filter { it.second <= 3.0 }.minByOrNull { it.second }?.first?.address
            ?: String.format(Locale.ROOT, "%.5f, %.5f", lat, lon)

    companion object {
        const val RESOURCE = "/stubs/api/fleet-data.json"

        fun load(): FleetData {
            val text = checkNotNull(FleetData::class.java.getResourceAsStream(RESOURCE)) { "$RESOURCE not on the classpath" }
                .use { it.readBytes().decodeToString() }
            return wireJson.decodeFromString(serializer(), text)
        }
    }
}

internal fun <T> pageOf(rows: List<T>, page: Int, perPage: Int): List<T> {
    val from = (page - 1).toLong() * perPage
    return if (from >= rows.size) emptyList() else rows.subList(from.toInt(), minOf(rows.size.toLong(), from + perPage).toInt())
}

internal fun haversineKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = sin(dLat / 2) * sin(dLat / 2) +
        cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
    return 2 * 6371.0 * asin(sqrt(a))
}

internal fun hms(seconds: Long) = String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)

/** A small JSON object from name/value pairs (values: JsonElement, Boolean, Number or text). */
internal fun json(vararg pairs: Pair<String, Any>) = JsonObject(pairs.associate { (k, v) ->
    k to when (v) {
        is JsonElement -> v
        is Boolean -> JsonPrimitive(v)
        is Number -> JsonPrimitive(v)
        else -> JsonPrimitive(v.toString())
    }
})
