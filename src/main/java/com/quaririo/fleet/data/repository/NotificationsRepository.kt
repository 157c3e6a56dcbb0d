/*
 * Wraps the notifications API as a singleton. Recent items and the mark-read result come straight
 * from the API, while the unread count is shielded from errors.
 */
package com.quaririo.fleet.data.repository

import com.quaririo.fleet.data.api.NotificationsApi
import com.quaririo.fleet.data.model.AppNotification
import com.quaririo.fleet.data.model.NotificationCountResponse
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationsRepository @Inject constructor(
    private val api: NotificationsApi
) {
    suspend fun fetchRecent(): List<AppNotification> = api.recent().data

    /**
     * Any exception thrown while fetching yields 0, so a failed request looks the same to callers
     * as having no unread notifications.
     */
    suspend fun unreadCount(): Int = runCatching { api.unreadCount().count }.getOrDefault(0)

    suspend fun markAllRead(): NotificationCountResponse = api.markRead()
}
