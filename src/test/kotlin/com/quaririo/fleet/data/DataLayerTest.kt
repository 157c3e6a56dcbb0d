package com.quaririo.fleet.data

import android.content.Context
import android.os.Build
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.quaririo.fleet.ApiStandInRule
import com.quaririo.fleet.data.api.AuthInterceptor
import com.quaririo.fleet.data.api.SessionExpiredNotifier
import com.quaririo.fleet.data.local.AppSettingsDataStore
import com.quaririo.fleet.data.local.HistorySessionStore
import com.quaririo.fleet.data.local.TokenDataStore
import com.quaririo.fleet.data.local.UserSessionStore
import com.quaririo.fleet.data.model.HistoryQuery
import com.quaririo.fleet.data.model.SortDirection
import com.quaririo.fleet.data.model.SortField
import com.quaririo.fleet.data.model.StatusCounts
import com.quaririo.fleet.data.model.VehicleListFilter
import com.quaririo.fleet.data.model.VehicleStatus
import com.quaririo.fleet.data.repository.AlarmSettingsRepository
import com.quaririo.fleet.data.repository.AuthRepository
import com.quaririo.fleet.data.repository.DevicesRepository
import com.quaririo.fleet.data.repository.HistoryRepository
import com.quaririo.fleet.data.repository.MapLayersRepository
import com.quaririo.fleet.data.repository.NotificationsRepository
import com.quaririo.fleet.data.repository.TrackingRepository
import com.quaririo.fleet.di.NetworkModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException

/** The data layer as NetworkModule joins it, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * As a plain rule, not a chain: no activity or Firebase is started here.
     */
    @get:Rule
    val server = ApiStandInRule()
    private val stand get() = server.api

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val dataStore by lazy { NetworkModule.provideDataStore(context) }
    private val tokens by lazy { TokenDataStore(dataStore) }
    /**
     * One notifier is shared by the interceptor and the tests, so a 401 reported by the
     * interceptor can be awaited through it.
     */
    private val notifier = SessionExpiredNotifier()
    /**
     * One session store is shared by the auth and tracking repositories, so a customer id set by
     * login is seen by tracking.
     */
    private val session = UserSessionStore()
    private val retrofit by lazy {
        NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(AuthInterceptor(tokens, notifier)))
    }
    private val devices by lazy { DevicesRepository(NetworkModule.provideDevicesApi(retrofit), context) }
    private val tracking by lazy { TrackingRepository(NetworkModule.provideTrackingApi(retrofit), session, context) }

    private fun signedIn() = runBlocking { tokens.saveToken(stand.issueToken("demo")) }

    /**
     * Login and logout wait for Firebase's token task, whose listeners run on the main looper: run
     * them off the main thread while the looper turns (once Firebase is started, as the UI tests do).
     */
    private fun <T> offMain(block: suspend () -> T): T {
        // The block runs on the IO dispatcher while this thread idles the main looper, so
        // listeners posted there can run; the short sleep keeps the loop from spinning flat out.
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The job has already completed, so await returns at once with its value or rethrows the
        // block's exception.
        return runBlocking { result.await() }
    }

    @Test
    fun loginMeLogout() = runBlocking {
        val settings = AppSettingsDataStore(dataStore)
        // Set before login so the test can check at the end that logout keeps app settings while
        // clearing the session.
        settings.setRefreshInterval(60)
        val auth = AuthRepository(NetworkModule.provideAuthApi(retrofit), tokens, session, HistorySessionStore(), devices)

        // A wrong password comes back as HttpException 401 and stores no token.
        val wrong = assertThrows(HttpException::class.java) { runBlocking { auth.login("demo", "nope") } }
        assertEquals(401, wrong.code())
        assertNull(tokens.currentToken())

        assertEquals("Demo Dispatcher", offMain { auth.login("demo", "demo1234") }.name)
        val token = tokens.currentToken()!!
        assertEquals("demo", auth.me()?.username)
        // Login also fills the shared session with the user's customer id, 101 for the demo user.
        assertEquals(101L, session.customerId)

        offMain { auth.logout() }
        assertNull(tokens.currentToken())
        assertNull(session.customerId)
        assertEquals(60, settings.settingsFlow.first().refreshIntervalSec)
        // Putting the old token back on the device shows the server no longer accepts it after
        // logout.
        tokens.saveToken(token)
        assertEquals(401, assertThrows(HttpException::class.java) { runBlocking { auth.me() } }.code())
    }

    @Test
    fun interceptorSendsBearerAndReports401() = runBlocking {
        signedIn()
        val api = NetworkModule.provideAuthApi(retrofit)
        assertEquals("demo", api.me().user.username)

        stand.expireAllTokens()
        // This test runs in a single-threaded runBlocking, so a plain async would not start until
        // this coroutine suspends, which happens after the failing call. UNDISPATCHED starts
        // collecting right away, before the request is made.
        val expired = async(start = CoroutineStart.UNDISPATCHED) { notifier.events.first() }
        assertEquals(401, assertThrows(HttpException::class.java) { runBlocking { api.me() } }.code())
        // The wait for the expiry event is bounded at 5 s.
        withTimeout(5_000) { expired.await() }
    }

    @Test
    fun currentVehiclesFilterPageAndSort() = runBlocking {
        signedIn()
        // The search "bkk" matches 8 vehicles; at 3 per page that makes 3 pages, and page 2 holds
        // matches 4 to 6. The status counts add up to 8, so they cover every match, not just this
        // page.
        val page2 = tracking.fetchCurrent(VehicleListFilter(search = "bkk", page = 2, perPage = 3))
        assertEquals(listOf("BKK-1004", "BKK-2001", "BKK-2002"), page2.vehicles.map { it.plateNo })
        assertEquals(8, page2.meta.total)
        assertEquals(3, page2.meta.lastPage)
        assertEquals(StatusCounts(run = 3, idle = 2, park = 2, noGps = 1), page2.meta.statusCounts)

        // Group 12 with the NO_GPS status returns one vehicle, but its counts add up to 4, so the
        // counts ignore the status filter.
        val noGps = tracking.fetchCurrent(VehicleListFilter(groupId = 12, status = VehicleStatus.NO_GPS))
        assertEquals(listOf("BKK-2004"), noGps.vehicles.map { it.plateNo })
        assertEquals(StatusCounts(run = 1, idle = 1, park = 1, noGps = 1), noGps.meta.statusCounts)

        val fastest = VehicleListFilter(sortField = SortField.SPEED, sortDirection = SortDirection.DESC)
        assertEquals("CBI-3001", tracking.fetchCurrent(fastest).vehicles.first().plateNo)
        val oldest = VehicleListFilter(sortField = SortField.GPS_TIME)
        assertEquals("RYG-3003", tracking.fetchCurrent(oldest).vehicles.first().plateNo)
        // The map fetch has no paging: 12 vehicles in all, 4 of them in group 11.
        assertEquals(12, tracking.fetchForMap().size)
        assertEquals(4, tracking.fetchForMap(groupId = 11).size)
    }

    @Test
    fun groupsAreReadOrEmptyOnFailure() = runBlocking {
        signedIn()
        // Set by hand because signedIn skips login, which fills the customer id in loginMeLogout.
        session.customerId = 101
        assertEquals(listOf("Bangkok North", "Bangkok South", "Eastern Seaboard"), tracking.fetchGroups().map { it.name })
        stand.failPath("tracking/groups")
        // A failed groups request yields an empty list instead of an exception.
        assertEquals(emptyList<Any>(), tracking.fetchGroups())
    }

    @Test
    fun historySelectionSummaryAndError() = runBlocking {
        signedIn()
        val history = HistoryRepository(NetworkModule.provideHistoryApi(retrofit))
        // Group id null, a device id, then start date and time and end date and time: a whole day
        // for one device gives 14 points, and the summary's row count matches them.
        val cbi = history.fetchHistory(HistoryQuery(null, "860000000001009", "2024-05-01", "00:00", "2024-05-01", "23:59"))
        assertEquals(14, cbi.data.size)
        assertEquals("68.00", cbi.summary?.distanceKm)
        assertEquals(14, cbi.summary?.totalRows)

        // Group 11 over a range that crosses midnight returns just these two records, in this
        // order.
        val north = history.fetchHistory(HistoryQuery(11, null, "2024-04-30", "17:00", "2024-05-01", "08:00"))
        assertEquals(listOf(7000999L, 7001001L), north.data.map { it.id })

        stand.failPath("tracking/history")
        val query = HistoryQuery(11, null, "2024-05-01", "00:00", "2024-05-01", "23:59")
        // A failed history request surfaces as an Exception whose message begins with the HTTP
        // status and includes the server's error text.
        val e = assertThrows(Exception::class.java) { runBlocking { history.fetchHistory(query) } }
        assertTrue(e.message!!, e.message!!.startsWith("HTTP 500: ") && "Injected failure" in e.message!!)
    }

    @Test
    fun mapLayers() = runBlocking {
        signedIn()
        val layers = MapLayersRepository(NetworkModule.provideMapLayersApi(retrofit))
        assertEquals(3, layers.fetchPois().size)
        // Only the first two stations are destructured: a circle with a radius and a polygon given
        // as WKT.
        val (circle, polygon) = layers.fetchStations()
        assertEquals(301L to 500.0, circle.id to circle.radiusMeters)
        assertTrue(circle.isCircle && !polygon.isCircle && polygon.polygonWkt!!.startsWith("POLYGON"))
        assertEquals(2, layers.fetchForbiddenZones().size)
    }

    @Test
    fun notificationsMarkReadAndCountFailure() = runBlocking {
        signedIn()
        val notifications = NotificationsRepository(NetworkModule.provideNotificationsApi(retrofit))
        assertEquals(7, notifications.fetchRecent().size)
        assertEquals(7, notifications.unreadCount())
        notifications.markAllRead()
        assertEquals(0, notifications.unreadCount())

        stand.failPath("notifications/unread-count")
        // A failed unread-count request counts as 0 instead of throwing.
        assertEquals(0, notifications.unreadCount())
    }

    @Test
    fun alarmSettingsUpdateIsKept() = runBlocking {
        signedIn()
        val alarms = AlarmSettingsRepository(NetworkModule.provideAlarmSettingsApi(retrofit))
        val before = alarms.fetch()
        assertEquals(false, before["power_off_alert"])
        // Adding a pair to the map replaces the value under that key, so only power_off_alert
        // changes.
        val after = alarms.update(before + ("power_off_alert" to true))
        assertEquals(true, after["power_off_alert"])
        assertEquals(after, stand.alarmSettings("demo"))
    }

    @Test
    fun deviceRegisterAndUnregister() = runBlocking {
        signedIn()
        assertTrue(devices.register("push-1").isSuccess)
        val kept = stand.registrations.single()
        assertEquals(listOf("demo", "push-1", "android", "fcm", "1.0.2", Build.BRAND, Build.MODEL, Build.VERSION.RELEASE),
            with(kept) { listOf(username, pushToken, platform, provider, appVersion, brand, model, osVersion) })
        assertTrue(kept.deviceId.isNotBlank())

        assertTrue(devices.unregister("push-1").isSuccess)
        assertEquals(emptyList<Any>(), stand.registrations)
    }
}
