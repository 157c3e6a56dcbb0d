/*
 * Holds a user with an optional customer and a customer list.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MeResponse(
    val user: User,
    val customer: Customer? = null,
    val customers: List<Customer> = emptyList(),
)
