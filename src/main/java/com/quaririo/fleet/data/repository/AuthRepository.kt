/*
 * Manages the login session. Login saves the token, clears history state and tries to register the
 * push token. Me records the customer id. Logout and clearSession wipe the token, customer id and
 * history state. Failures in push token registration, unregistration and the remote logout call
 * are swallowed by runCatching, so they never block login or local cleanup.
 */
package com.quaririo.fleet.data.repository

import com.quaririo.fleet.data.api.AuthApi
import com.quaririo.fleet.data.local.HistorySessionStore
import com.quaririo.fleet.data.local.TokenDataStore
import com.quaririo.fleet.data.local.UserSessionStore
import com.quaririo.fleet.data.model.LoginRequest
import com.quaririo.fleet.data.model.User
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class AuthRepository @Inject constructor(
    private val api: AuthApi,
    private val tokenDataStore: TokenDataStore,
    private val userSessionStore: UserSessionStore,
    private val historySessionStore: HistorySessionStore,
    private val devicesRepository: DevicesRepository,
) {
    val tokenFlow: Flow<String?> = tokenDataStore.tokenFlow

    suspend fun login(username: String, password: String): User {
        val resp = api.login(LoginRequest(username, password))
        tokenDataStore.saveToken(resp.token)

        historySessionStore.clear()
        runCatching { devicesRepository.registerCurrentToken() }
        return resp.user
    }

    suspend fun registerPushToken() {
        runCatching { devicesRepository.registerCurrentToken() }
    }

    suspend fun me(): User? {
        val resp = api.me()
        // A response without a customer resets any previously stored id to null.
        userSessionStore.customerId = resp.customer?.id
        return resp.user
    }

    suspend fun logout() {
        runCatching { devicesRepository.unregisterCurrentToken() }
        runCatching { api.logout() }
        tokenDataStore.clearToken()
        userSessionStore.customerId = null
        historySessionStore.clear()
    }

    /**
     * Same local wipe as logout, but without unregistering the device or calling the API.
     */
    suspend fun clearSession() {
        tokenDataStore.clearToken()
        userSessionStore.customerId = null
        historySessionStore.clear()
    }

    /**
     * Null, empty or whitespace-only tokens all count as absent.
     */
    suspend fun hasStoredToken(): Boolean = !tokenDataStore.currentToken().isNullOrBlank()
}
