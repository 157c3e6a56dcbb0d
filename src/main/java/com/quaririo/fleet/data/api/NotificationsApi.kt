/*
 * Retrofit endpoints for the notification feed: fetch recent entries, read the unread count, and
 * mark notifications as read.
 */
package com.quaririo.fleet.data.api

import com.quaririo.fleet.data.model.NotificationCountResponse
import com.quaririo.fleet.data.model.NotificationsRecentResponse
import retrofit2.http.GET
import retrofit2.http.POST

interface NotificationsApi {
    @GET("notifications/recent")
    suspend fun recent(): NotificationsRecentResponse

    @GET("notifications/unread-count")
    suspend fun unreadCount(): NotificationCountResponse

    /**
     * Sends no body and answers with the same count type as unreadCount.
     */
    @POST("notifications/mark-read")
    suspend fun markRead(): NotificationCountResponse
}
