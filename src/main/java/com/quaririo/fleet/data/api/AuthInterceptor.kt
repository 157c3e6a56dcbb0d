package com.quaririo.fleet.data.api

import com.quaririo.fleet.data.local.TokenDataStore
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the stored token as a Bearer header. A 401 answer is reported to SessionExpiredNotifier and
 * still handed back, so callers such as login can map it to their own error.
 */
class AuthInterceptor @Inject constructor(
    private val tokenDataStore: TokenDataStore,
    private val sessionExpiredNotifier: SessionExpiredNotifier,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // OkHttp calls interceptors on its own threads, so the suspend read may block here.
        val token = runBlocking { tokenDataStore.currentToken() }
        val request = if (token.isNullOrBlank()) chain.request() else
            chain.request().newBuilder().header("Authorization", "Bearer $token").build()
        val response = chain.proceed(request)
        if (response.code == 401) sessionExpiredNotifier.notifySessionExpired()
        return response
    }
}
