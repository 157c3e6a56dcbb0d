package com.quaririo.fleet.ui.notifications

import com.quaririo.fleet.data.model.AppNotification

/**
 * Notifications list rendered by the notifications screen: the fetched
 * list, a loading flag and an optional error string resource id.
 */
data class NotificationsUiState(
    val notifications: List<AppNotification> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: Int? = null,
)
