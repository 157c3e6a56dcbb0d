// ApiStandIn: a small working stand-in for the app's mobile API server, used by tests (in-process)
// and by the start command. It is not a production server. Each instance loads a fresh copy of
// /stubs/api/fleet-data.json and keeps its own state: tokens, device registrations, alarm
// settings, read notifications, injected failures and held calls.
package stubs.api

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/** One device registration the server kept (from POST devices/register). */
data class DeviceRegistration(
    val username: String,
    val deviceId: String,
    val pushToken: String,
    val platform: String,
    val provider: String,
    val appVersion: String,
    val brand: String,
    val model: String,
    val osVersion: String,
)

class ApiStandIn {
    private val data = FleetData.load()
    private val lock = Any()
    private val tokens = HashMap<String, UserRecord>()
    private val failures = HashMap<String, Int>()
    private val holds = HashMap<String, CountDownLatch>()
    private val devices = ArrayList<DeviceRegistration>()
    private val alarms = data.users.associate { it.username to it.alarmSettings.toMutableMap() }
    private val readIds = HashMap<String, MutableSet<Long>>()
    private val random = SecureRandom()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The port it listens on; only after start(). */
    val port: Int get() = checkNotNull(server) { "ApiStandIn is not started" }.address.port

    /** "http://127.0.0.1:PORT/", ending in a slash; only after start(). */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** Listens on 127.0.0.1 at [port] (0 = a free ephemeral port). */
    fun start(port: Int = 0): ApiStandIn {
        check(server == null) { "ApiStandIn already started" }
        val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "api-stand-in").apply { isDaemon = true } }
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange -> exchange.use { respond(it) } }
            setExecutor(pool)
            start()
        }
        executor = pool
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    // ---- test controls ----

    /** Makes [path] (e.g. "tracking/history") answer [status] after the auth check, until clearFailures(). */
    fun failPath(path: String, status: Int = 500): Unit = synchronized(lock) { failures[path.trim('/')] = status }

    fun clearFailures(): Unit = synchronized(lock) { failures.clear() }

    /** Holds the next call to [path] until the returned latch is counted down, so later calls answer first. */
    fun holdNext(path: String): CountDownLatch = CountDownLatch(1).also { synchronized(lock) { holds[path.trim('/')] = it } }

    /** Moves the vehicle with [imei] to a new position, as its next GPS fix would. */
    fun moveVehicle(imei: String, lat: Double, lng: Double): Unit = synchronized(lock) {
        data.vehicles.first { it.imei == imei }.apply { this.lat = lat; this.lng = lng }
    }

    /** Every token issued so far stops being valid; the next calls get 401. */
    fun expireAllTokens(): Unit = synchronized(lock) { tokens.clear() }

    /** Logs [username] in WITHOUT a password (for tests only) and returns a valid bearer token. */
    fun issueToken(username: String): String = synchronized(lock) {
        newToken(requireNotNull(data.users.find { it.username == username }) { "unknown user $username" })
    }

    /** A snapshot of the device registrations kept, oldest first. */
    val registrations: List<DeviceRegistration> get() = synchronized(lock) { devices.toList() }

    /** A snapshot of the alarm settings kept for [username]. */
    fun alarmSettings(username: String): Map<String, Boolean> = synchronized(lock) {
        requireNotNull(alarms[username]) { "unknown user $username" }.toMap()
    }

    // ---- HTTP plumbing ----

    private class Reply(val status: Int, val body: JsonObject)
    private class BadRequest(message: String) : Exception(message)

    private class Call(
        private val who: UserRecord?,
        val token: String?,
        val query: Map<String, String>,
        val body: String,
        val form: Boolean,
    ) {
        val user: UserRecord get() = checkNotNull(who)
        val customerId: Long get() = user.customerId

        fun text(name: String): String? = query[name]?.trim()?.takeIf { it.isNotEmpty() }

        fun number(name: String, default: Int): Int = text(name)?.let {
            it.toIntOrNull()?.takeIf { n -> n >= 1 } ?: throw BadRequest("$name must be a positive integer")
        } ?: default

        fun id(name: String): Long? = text(name)?.let { it.toLongOrNull() ?: throw BadRequest("$name must be a number") }

        fun jsonBody(): JsonObject = runCatching { wireJson.parseToJsonElement(body) }.getOrNull() as? JsonObject
            ?: throw BadRequest("A JSON object body is expected")

        /** The string fields of a JSON body, or of a form body for login. */
        fun fields(): Map<String, String> = if (form) parseQuery(body) else jsonBody()
            .mapNotNull { (k, v) -> (v as? JsonPrimitive)?.contentOrNull?.let { k to it } }.toMap()
    }

    private val routes: Map<String, Map<String, (Call) -> Reply>> = mapOf(
        "auth/login" to mapOf("POST" to ::login),
        "auth/me" to mapOf("GET" to ::me),
        "auth/logout" to mapOf("POST" to ::logout),
        "devices/register" to mapOf("POST" to ::register),
        "devices/unregister" to mapOf("POST" to ::unregister),
        "settings/alarms" to mapOf("GET" to ::getAlarms, "PUT" to ::putAlarms),
        "tracking/current" to mapOf("GET" to ::trackingCurrent),
        "tracking/groups" to mapOf("GET" to ::groups),
        "tracking/history" to mapOf("GET" to ::history),
        "geocode/reverse" to mapOf("GET" to ::reverseGeocode),
        "map-layers/pois" to mapOf("GET" to { c -> ok(listData(data.pois.filter { it.customerId == c.customerId }.map(::wire))) }),
        "map-layers/stations" to mapOf("GET" to { c -> ok(listData(data.stations.filter { it.customerId == c.customerId }.map(::wire))) }),
        "map-layers/forbidden-zones" to mapOf("GET" to { c -> ok(listData(data.zones.filter { it.customerId == c.customerId }.map(::wire))) }),
        "notifications/recent" to mapOf("GET" to ::recentNotifications),
        "notifications/unread-count" to mapOf("GET" to ::unreadCount),
        "notifications/mark-read" to mapOf("POST" to ::markRead),
    )

    private fun respond(exchange: HttpExchange) {
        val reply = try {
            dispatch(exchange)
        } catch (e: BadRequest) {
            error(400, e.message ?: "Bad request")
        } catch (e: Exception) {
            error(500, "Stand-in error: $e")
        }
        val bytes = reply.body.toString().toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun dispatch(exchange: HttpExchange): Reply {
        val path = exchange.requestURI.path.trim('/')
        val byMethod = routes[path] ?: return error(404, "Not found")
        val handler = byMethod[exchange.requestMethod.uppercase()]
        if (handler == null) {
            exchange.responseHeaders.set("Allow", byMethod.keys.joinToString(", "))
            return error(405, "Method not allowed")
        }
        val body = exchange.requestBody.readBytes().decodeToString()
        val form = exchange.requestHeaders.getFirst("Content-Type").orEmpty().contains("x-www-form-urlencoded")
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        synchronized(lock) { holds.remove(path) }?.await()
        synchronized(lock) {
            val user = bearer?.let { tokens[it] }
            if (path != "auth/login" && user == null) return error(401, "Unauthorized")
            failures[path]?.let { return error(it, "Injected failure of $path") }
            return handler(Call(user, bearer, parseQuery(exchange.requestURI.rawQuery.orEmpty()), body, form))
        }
    }

    private fun ok(body: JsonObject) = Reply(200, body)
    private fun error(status: Int, message: String) = Reply(status, json("success" to false, "message" to message))
    private fun success() = ok(json("success" to true))
    private fun listData(items: List<JsonObject>) = json("success" to true, "data" to JsonArray(items))

    private fun newToken(user: UserRecord): String {
        val token = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        tokens[token] = user
        return token
    }

    // ---- handlers (called under the lock) ----

    private fun login(c: Call): Reply {
        val f = c.fields()
        val user = data.users.find { it.username == f["username"] && it.password == f["password"] }
            ?: return error(401, "Invalid credentials")
        return ok(json("token" to newToken(user), "user" to user.toJson()))
    }

    private fun me(c: Call): Reply {
        val customer = data.customer(c.customerId).let { json("id" to it.id, "name" to it.name) }
        return ok(json("user" to c.user.toJson(), "customer" to customer, "customers" to JsonArray(listOf(customer))))
    }

    private fun logout(c: Call): Reply {
        tokens.remove(c.token)
        return success()
    }

    private fun register(c: Call): Reply {
        val f = c.fields()
        val deviceId = f["device_id"]?.takeIf { it.isNotBlank() } ?: throw BadRequest("device_id is required")
        val pushToken = f["push_token"]?.takeIf { it.isNotBlank() } ?: throw BadRequest("push_token is required")
        devices.removeIf { it.deviceId == deviceId }
        devices += DeviceRegistration(
            c.user.username, deviceId, pushToken, f["platform"].orEmpty(), f["provider"].orEmpty(),
            f["app_version"].orEmpty(), f["brand"].orEmpty(), f["model"].orEmpty(), f["os_version"].orEmpty(),
        )
        return success()
    }

    private fun unregister(c: Call): Reply {
        val f = c.fields()
        val pushToken = f["push_token"]?.takeIf { it.isNotBlank() } ?: throw BadRequest("push_token is required")
        val deviceId = f["device_id"]?.takeIf { it.isNotBlank() }
        devices.removeIf { it.pushToken == pushToken && (deviceId == null || it.deviceId == deviceId) }
        return success()
    }

    private fun getAlarms(c: Call): Reply {
        val stored = alarms.getValue(c.user.username)
        return ok(json("success" to true, "data" to JsonObject(stored.mapValues { JsonPrimitive(it.value) })))
    }

    private fun putAlarms(c: Call): Reply {
        val update = c.jsonBody().mapValues { (k, v) ->
            (v as? JsonPrimitive)?.takeIf { !it.isString }?.booleanOrNull ?: throw BadRequest("$k must be true or false")
        }
        alarms.getValue(c.user.username).putAll(update)
        return getAlarms(c)
    }

    private fun trackingCurrent(c: Call): Reply {
        val status = c.text("status")?.lowercase()?.also { if (it !in STATUSES) throw BadRequest("unknown status $it") }
        val sortField = (c.text("sort_field")?.lowercase() ?: "plate_no")
            .also { if (it !in setOf("plate_no", "gps_time", "speed", "status")) throw BadRequest("unknown sort_field $it") }
        val direction = (c.text("sort_direction")?.lowercase() ?: "asc")
            .also { if (it != "asc" && it != "desc") throw BadRequest("sort_direction must be asc or desc") }
        return ok(data.trackingCurrent(
            c.customerId, c.text("search"), c.id("group_id"), c.id("vehicle_id"), status,
            sortField, direction == "desc", c.number("page", 1), c.number("per_page", 30),
        ))
    }

    private fun groups(c: Call): Reply {
        val customerId = c.text("customer_id")
        val mine = customerId == null || customerId.toLongOrNull() == c.customerId
        val list = if (mine) data.groups.filter { it.customerId == c.customerId } else emptyList()
        return ok(json("groups" to JsonArray(list.map { json("id" to it.id, "name" to it.name) })))
    }

    private fun history(c: Call): Reply {
        val from = dateTime(c, "start_date", "start_time")
        val to = dateTime(c, "end_date", "end_time").plusSeconds(59)
        val page = c.number("page", 1)
        val perPage = c.number("per_page", 1000)
        return ok(data.history(c.customerId, c.text("imei"), c.id("group_id"), from, to, page, perPage))
    }

    /** yyyy-MM-dd and HH:mm (seconds, if sent, are dropped), or 400. */
    private fun dateTime(c: Call, dateName: String, timeName: String): LocalDateTime {
        val date = c.text(dateName) ?: throw BadRequest("$dateName is required")
        val time = c.text(timeName) ?: throw BadRequest("$timeName is required")
        return try {
            LocalDateTime.of(LocalDate.parse(date), LocalTime.parse(time, HH_MM).truncatedTo(ChronoUnit.MINUTES))
        } catch (e: Exception) {
            throw BadRequest("$dateName/$timeName must be yyyy-MM-dd and HH:mm")
        }
    }

    private fun reverseGeocode(c: Call): Reply {
        val lat = c.text("lat")?.toDoubleOrNull() ?: throw BadRequest("lat is required")
        val lon = c.text("lon")?.toDoubleOrNull() ?: throw BadRequest("lon is required")
        return ok(json("address" to data.reverseGeocode(c.customerId, lat, lon)))
    }

    private fun customerNotifications(c: Call) = data.notifications.filter { it.customerId == c.customerId }

    private fun recentNotifications(c: Call): Reply {
        val newestFirst = compareByDescending<Notification> { it.gpsTime }.thenByDescending { it.id }
        return ok(listData(customerNotifications(c).sortedWith(newestFirst).map { wire(it) }))
    }

    private fun unreadCount(c: Call): Reply {
        val read = readIds[c.user.username].orEmpty()
        return ok(json("success" to true, "count" to customerNotifications(c).count { it.id !in read }))
    }

    private fun markRead(c: Call): Reply {
        readIds.getOrPut(c.user.username) { mutableSetOf() } += customerNotifications(c).map { it.id }
        return ok(json("success" to true, "count" to 0))
    }

    private companion object {
        val HH_MM: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm[:ss]")

        fun parseQuery(raw: String): Map<String, String> = raw.split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = if ('=' in it) it.split('=', limit = 2) else listOf(it, "")
            URLDecoder.decode(k, Charsets.UTF_8) to URLDecoder.decode(v, Charsets.UTF_8)
        }
    }
}
