/*
 * Decoded authentication reply; both the token and user keys must be present.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AuthResponse(
    val token: String,
    val user: User,
)
