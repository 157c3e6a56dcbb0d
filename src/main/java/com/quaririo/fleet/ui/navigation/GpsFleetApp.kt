package com.quaririo.fleet.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.navArgument
import com.quaririo.fleet.R
import com.quaririo.fleet.ui.auth.AuthStatus
import com.quaririo.fleet.ui.auth.AuthViewModel
import com.quaririo.fleet.ui.auth.LoginScreen
import com.quaririo.fleet.ui.history.HistoryMapScreen
import com.quaririo.fleet.ui.history.HistoryQueryScreen
import com.quaririo.fleet.ui.notifications.NotificationsScreen
import com.quaririo.fleet.ui.notifications.NotificationsViewModel
import com.quaririo.fleet.ui.settings.SettingsScreen
import com.quaririo.fleet.ui.tracking.TrackingMapScreen
import com.quaririo.fleet.ui.tracking.VehicleListScreen
import kotlinx.coroutines.delay

@Composable
fun GpsFleetApp(model: AuthViewModel = hiltViewModel()) {
    val status by model.status.collectAsState()
    val online by model.isOnline.collectAsStateWithLifecycle()

    when (val current = status) {
        is AuthStatus.Checking -> SplashLoading()
        is AuthStatus.LoggedOut -> LoginScreen(model)
        is AuthStatus.LoggedIn -> AuthenticatedShell(
            userName = current.user.displayName(),
            onLogout = model::logout,
            isOnline = online,
        )
    }
}

@Composable
private fun SplashLoading() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

@Composable
private fun AuthenticatedShell(
    userName: String,
    onLogout: () -> Unit,
    isOnline: Boolean = true,
) {
    // The controller is remembered inside the shell. Logging out removes the shell from
    // composition and drops the back stack, so the next login starts again at "tracking/list".
    val controller = rememberNavController()
    // This is created here rather than in the Notifications route so the tab badge and
    // NotificationsScreen share one instance and one unread count.
    val notificationsModel = hiltViewModel<NotificationsViewModel>()
    val unread by notificationsModel.unreadCount.collectAsState()
    // The badge follows the server's unread count while the shell is shown.
    LaunchedEffect(notificationsModel) {
        while (true) {
            delay(NotificationsViewModel.UNREAD_POLL_INTERVAL_MS)
            notificationsModel.refreshUnreadCount()
        }
    }
    // Reading the back stack as state makes the title and tab selection recompose on every
    // navigation.
    val backStack = controller.currentBackStackEntryAsState().value
    val destination = backStack?.destination
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(currentTitle(destination?.route)) },
                actions = {
                    Text(
                        userName,
                        modifier = Modifier.padding(end = 16.dp),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(),
            )
        },
        bottomBar = {
            NavigationBar {
                for (tab in BottomTab.values()) {
                    // A tab is selected if its route matches the current destination or any graph
                    // that encloses it.
                    val selected = destination?.hierarchy?.any { it.route == tab.route } == true
                    NavigationBarItem(
                        selected = selected,
                        onClick = {
                            controller.navigate(tab.route) {
                                // Each tab switch pops everything above the start destination, so
                                // switching tabs never piles up history.
                                popUpTo(controller.graph.findStartDestination().id)
                                // Re-tapping the current tab does not push a second copy of it.
                                launchSingleTop = true
                            }
                        },
                        icon = {
                            val label = stringResource(tab.labelResId)
                            if (tab == BottomTab.NOTIFICATIONS && unread > 0) {
                                // The count is capped for display, so 150 unread shows as "99".
                                BadgedBox(badge = { Badge { Text(unread.coerceAtMost(99).toString()) } }) {
                                    Icon(tabIcon(tab), contentDescription = label)
                                }
                            } else {
                                Icon(tabIcon(tab), contentDescription = label)
                            }
                        },
                        label = { Text(stringResource(tab.labelResId)) },
                    )
                }
            }
        },
    ) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            // The banner sits above the NavHost in the Column and pushes screen content down while
            // offline.
            if (!isOnline) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFB71C1C))
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        Icons.Filled.WifiOff,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = Color.White,
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(stringResource(R.string.msg_offline), color = Color.White, fontSize = 14.sp)
                }
            }
            // This start route is the one the tab clicks pop back to through
            // findStartDestination().
            NavHost(navController = controller, startDestination = Routes.TRACKING_LIST) {
                composable(Routes.TRACKING_LIST) {
                    // Routes.trackingMap(id) must build a path that fits the Routes.TRACKING_MAP
                    // template below.
                    VehicleListScreen(onVehicleClick = { id -> controller.navigate(Routes.trackingMap(id)) })
                }
                composable(
                    route = Routes.TRACKING_MAP,
                    arguments = listOf(navArgument(Routes.TRACKING_MAP_ARG) {
                        type = NavType.StringType
                        // With a null default, the screen gets null when no id is supplied.
                        nullable = true
                        defaultValue = null
                    }),
                ) { entry ->
                    TrackingMapScreen(
                        focusedVehicleId = entry.arguments?.getString(Routes.TRACKING_MAP_ARG),
                        onBack = { controller.popBackStack() },
                    )
                }
                // Both actions open the same "history/map" route and pass no arguments.
                composable(Routes.HISTORY_QUERY) {
                    HistoryQueryScreen(
                        onShowResultsOnMap = { controller.navigate(Routes.HISTORY_MAP) },
                        onRecordClick = { _ -> controller.navigate(Routes.HISTORY_MAP) },
                    )
                }
                composable(Routes.HISTORY_MAP) {
                    HistoryMapScreen(onBack = { controller.popBackStack() })
                }
                composable(Routes.NOTIFICATIONS) {
                    NotificationsScreen(model = notificationsModel)
                }
                composable(Routes.SETTINGS) {
                    SettingsScreen(onLogout = onLogout)
                }
            }
        }
    }
}

/**
 * This `when` is exhaustive with no else branch, so adding a BottomTab entry will not compile
 * until it gets an icon here.
 */
private fun tabIcon(tab: BottomTab): ImageVector = when (tab) {
    BottomTab.TRACKING -> Icons.Filled.LocationOn
    BottomTab.HISTORY -> Icons.Filled.History
    BottomTab.NOTIFICATIONS -> Icons.Filled.Notifications
    BottomTab.SETTINGS -> Icons.Filled.Settings
}

/**
 * The route here is the template string, such as "tracking/map/{vehicleId}", not the filled path.
 * A null route, before the graph is set, or an unknown route falls back to the app name.
 */
@Composable
private fun currentTitle(route: String?): String = when (route) {
    Routes.TRACKING_LIST, Routes.TRACKING_MAP -> stringResource(R.string.title_tracking)
    Routes.HISTORY_QUERY, Routes.HISTORY_MAP -> stringResource(R.string.title_history)
    Routes.NOTIFICATIONS -> stringResource(R.string.title_notifications)
    Routes.SETTINGS -> stringResource(R.string.title_settings)
    else -> stringResource(R.string.app_name)
}
