package com.quaririo.fleet.ui.auth

import com.quaririo.fleet.data.model.User

sealed interface AuthStatus {
    /** Start-up, while a stored token is checked. */
    data object Checking : AuthStatus
    data object LoggedOut : AuthStatus
    data class LoggedIn(val user: User) : AuthStatus
}
