/*
 * Customer record decoded from JSON: only id is required, an absent name becomes empty and an
 * absent map_api becomes null.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Customer(
    val id: Long,
    val name: String = "",
    @SerialName("map_api") val mapApi: String? = null,
)
