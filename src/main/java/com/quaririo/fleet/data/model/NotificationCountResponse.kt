/*
 * Serializable count response; absent fields default to success true, null server name and zero
 * count.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationCountResponse(
    val success: Boolean = true,
    @SerialName("server_name") val serverName: String? = null,
    val count: Int = 0,
)
