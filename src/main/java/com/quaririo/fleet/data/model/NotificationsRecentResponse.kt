package com.quaririo.fleet.data.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationsRecentResponse(
    val success: Boolean = true,
    val data: List<AppNotification> = emptyList(),
)
