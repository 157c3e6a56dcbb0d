/*
 * Serializable user record whose defaults let decoding succeed when any field is absent.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class User(
    val id: Long = 0,
    val username: String = "",
    val name: String? = null,
    val email: String? = null,
    @SerialName("server_name") val serverName: String? = null,
) {
    /**
     * A blank username falls back to name, then email, then "User".
     */
    fun displayName(): String = if (username.isNotBlank()) username else (name ?: email ?: "User")
}
