/*
 * Drives sign-in as a view model: the UI observes an auth status and a login form as state flows,
 * and repository calls launched in viewModelScope update them. On creation it restores any stored
 * session, then listens for session-expiry events for the model's lifetime. Login, logout and user
 * refresh each run in a coroutine and write their outcome back into those two flows, so the UI
 * only reads state.
 */
package com.quaririo.fleet.ui.auth

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaririo.fleet.R
import com.quaririo.fleet.data.api.SessionExpiredNotifier
import com.quaririo.fleet.data.repository.AuthRepository
import com.quaririo.fleet.util.NetworkMonitor
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.ConnectException
import java.net.UnknownHostException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    networkMonitor: NetworkMonitor,
    sessionExpiredNotifier: SessionExpiredNotifier,
) : ViewModel() {

    /**
     * Starts at Checking so the UI can wait until bootstrap settles on LoggedIn or LoggedOut.
     */
    private val _status = MutableStateFlow<AuthStatus>(AuthStatus.Checking)
    val status: StateFlow<AuthStatus> = _status.asStateFlow()

    private val _form = MutableStateFlow(LoginFormState())
    val form: StateFlow<LoginFormState> = _form.asStateFlow()

    /**
     * Reads true until the monitor emits, and keeps the upstream alive 5 seconds after the last
     * subscriber leaves, for example across a configuration change.
     */
    val isOnline: StateFlow<Boolean> = networkMonitor.isOnline
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    init {
        bootstrap()
        // Force-logout when the session expires while signed in and surface
        // "session expired" instead of a generic failure.
        viewModelScope.launch {
            sessionExpiredNotifier.events.collect {
                // Expiry events that arrive while logged out or still checking are ignored, so
                // they don't overwrite the form.
                if (_status.value is AuthStatus.LoggedIn) {
                    // A failure while clearing the session is swallowed, so the user is still
                    // moved to LoggedOut.
                    runCatching { authRepository.clearSession() }
                    _form.value = LoginFormState(errorRes = R.string.error_session_expired)
                    _status.value = AuthStatus.LoggedOut
                }
            }
        }
    }

    private fun bootstrap() {
        viewModelScope.launch {
            // Only the first stored token is read; a failed read counts as no token.
            val token = runCatching { authRepository.tokenFlow.first() }.getOrNull()
            Log.d("AuthViewModel", "bootstrap: hasToken=${!token.isNullOrBlank()}")
            if (token.isNullOrBlank()) {
                _status.value = AuthStatus.LoggedOut
            } else {
                val me = runCatching { authRepository.me() }
                Log.d("AuthViewModel", "bootstrap: me result=$me")
                // Any failure of me(), network errors included, ends in LoggedOut rather than
                // keeping the stored session.
                _status.value = me.getOrNull()?.let { AuthStatus.LoggedIn(it) } ?: AuthStatus.LoggedOut
                // Restored session — ensure the backend has our push token.
                if (me.isSuccess) authRepository.registerPushToken()
            }
        }
    }

    fun onUsernameChange(value: String) {
        _form.value = _form.value.copy(username = value, errorRes = null)
    }

    fun onPasswordChange(value: String) {
        _form.value = _form.value.copy(password = value, errorRes = null)
    }

    fun login() {
        val current = _form.value
        if (current.username.isBlank() || current.password.isBlank()) {
            _form.value = current.copy(errorRes = R.string.error_empty_credentials)
            return
        }
        // Ignores repeat taps while a request is in flight; the flag is cleared by the form reset
        // on success or by the failure branch below.
        if (current.isSubmitting) return
        _form.value = current.copy(isSubmitting = true, errorRes = null)
        viewModelScope.launch {
            // The username is trimmed, but the password is sent exactly as typed.
            runCatching { authRepository.login(current.username.trim(), current.password) }
                .onSuccess { user ->
                    _form.value = LoginFormState()
                    _status.value = AuthStatus.LoggedIn(user)
                }
                .onFailure { e ->
                    val errorRes = when {
                        // Connection failures, including an UnknownHostException wrapped as the
                        // cause, map to the no-internet message; only an HTTP 401 means wrong
                        // credentials, and anything else gets the generic message.
                        e is UnknownHostException ||
                            e is ConnectException ||
                            e.cause is UnknownHostException -> R.string.error_no_internet
                        e is HttpException && e.code() == 401 -> R.string.error_invalid_credentials
                        else -> R.string.error_login_failed
                    }
                    // Re-reads _form.value instead of using current, so text typed during the
                    // request is kept.
                    _form.value = _form.value.copy(isSubmitting = false, errorRes = errorRes)
                }
        }
    }

    fun logout() {
        viewModelScope.launch {
            // The form and status are reset only after the repository logout returns.
            authRepository.logout()
            _form.value = LoginFormState()
            _status.value = AuthStatus.LoggedOut
        }
    }

    /** Re-fetch the signed-in user. */
    fun refreshUser() {
        viewModelScope.launch {
            // A failed refresh leaves the current status unchanged.
            runCatching { authRepository.me() }.getOrNull()?.let { _status.value = AuthStatus.LoggedIn(it) }
        }
    }
}
