/*
 * Registers and unregisters this device's FCM push token with the backend through DevicesApi,
 * keyed by the Android secure ID. currentToken turns Firebase's callback-based token task into a
 * suspend call, and registerCurrentToken and unregisterCurrentToken chain it into register or
 * unregister. API failures are caught into a Result and logged rather than thrown.
 */
package com.quaririo.fleet.data.repository

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import com.quaririo.fleet.data.api.DevicesApi
import com.quaririo.fleet.data.model.RegisterDeviceRequest
import com.quaririo.fleet.data.model.UnregisterDeviceRequest
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.HttpException

@Singleton
class DevicesRepository @Inject constructor(
    private val api: DevicesApi,
    @ApplicationContext private val context: Context
) {

    /**
     * Read once on first access and reused by every request; falls back to "unknown" when the
     * setting is null, so requests never send a null id.
     */
    private val deviceId: String by lazy {
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown"
    }

    suspend fun register(pushToken: String): Result<Unit> {
        val result = runCatching {
            api.register(
                RegisterDeviceRequest(
                    device_id = deviceId,
                    platform = "android",
                    provider = "fcm",
                    push_token = pushToken,
                    app_version = "1.0.2",
                    brand = Build.BRAND,
                    model = Build.MODEL,
                    os_version = Build.VERSION.RELEASE
                )
            )
        }
        result.onSuccess { Log.d("DevicesRepository", "register OK (device_id=$deviceId)") }
        result.onFailure { e ->
            val detail = if (e is HttpException) {
                // The error body is cut to 500 characters to keep log lines bounded; a missing
                // response or body prints as "null".
                val body = e.response()?.errorBody()?.string()?.take(500)
                "HTTP ${e.code()} $body"
            } else e.toString()
            Log.e("DevicesRepository", "register FAILED: $detail")
        }
        return result
    }

    suspend fun unregister(pushToken: String): Result<Unit> =
        runCatching { api.unregister(UnregisterDeviceRequest(pushToken = pushToken, deviceId = deviceId)) }
            .onFailure { Log.e("DevicesRepository", "unregister FAILED: $it") }

    /**
     * Failure and cancellation both resume with null instead of throwing, so callers treat an
     * unavailable token the same as no token.
     */
    suspend fun currentToken(): String? =
        suspendCancellableCoroutine { cont ->
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { cont.resume(it) }
                .addOnFailureListener { cont.resume(null) }
                .addOnCanceledListener { cont.resume(null) }
        }

    suspend fun registerCurrentToken() {
        val t = currentToken() ?: run {
            Log.e("DevicesRepository", "FCM token unavailable — skip register")
            return
        }
        // Only the first eight characters of the token reach the log.
        Log.d("FCM_TOKEN", t.take(8) + "…")
        register(t)
    }

    suspend fun unregisterCurrentToken() {
        // No token means nothing to unregister, so the call is skipped without logging.
        val t = currentToken() ?: return
        unregister(t)
    }
}
