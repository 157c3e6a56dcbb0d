/*
 * Carries a required username and password, serialized with the property names as keys.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(val username: String, val password: String)
