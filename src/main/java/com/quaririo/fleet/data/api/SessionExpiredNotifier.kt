/*
 * Singleton that broadcasts a session-expired signal as a shared flow so any collector can react.
 */
package com.quaririo.fleet.data.api

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Emits an event when the session has expired. */
@Singleton
class SessionExpiredNotifier @Inject constructor() {
    /**
     * There is no replay, so only active collectors see an event; the one-slot buffer lets tryEmit
     * succeed without suspending.
     */
    private val _events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val events: SharedFlow<Unit> = _events

    fun notifySessionExpired() {
        _events.tryEmit(Unit)
    }
}
