/*
 * Serializable body of the reverse-geocode call, holding one address string.
 */
package com.quaririo.fleet.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ReverseGeocodeResponse(val address: String)
