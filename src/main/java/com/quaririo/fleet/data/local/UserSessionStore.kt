/*
 * Holds the current customer id in memory only; it is null until assigned.
 */
package com.quaririo.fleet.data.local

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserSessionStore @Inject constructor() {
    var customerId: Long? = null
}
