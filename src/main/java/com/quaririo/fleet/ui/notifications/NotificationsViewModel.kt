package com.quaririo.fleet.ui.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaririo.fleet.R
import com.quaririo.fleet.data.repository.AuthRepository
import com.quaririo.fleet.data.repository.NotificationsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update

/**
 * ViewModel for the notifications screen.
 *
 * Loads recent notifications whenever a session token is present and
 * clears the list and unread count on logout.
 */
@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val repository: NotificationsRepository,
    authRepository: AuthRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(NotificationsUiState())
    val uiState: StateFlow<NotificationsUiState> = _uiState.asStateFlow()

    private val _unreadCount = MutableStateFlow(0)
    val unreadCount: StateFlow<Int> = _unreadCount.asStateFlow()

    init {
        // Load on session present; clear on logout.
        viewModelScope.launch {
            // distinctUntilChanged stops a repeated identical token from triggering another load;
            // a null token resets list, error and unread count.
            authRepository.tokenFlow
                .distinctUntilChanged()
                .collect { token ->
                    if (token != null) {
                        load(showSpinner = true)
                    } else {
                        _uiState.value = NotificationsUiState()
                        _unreadCount.value = 0
                    }
                }
        }
    }

    /** Re-fetch the server's recent-notifications snapshot. */
    fun load(showSpinner: Boolean = false) {
        viewModelScope.launch {
            // The old error is cleared before fetching; with showSpinner false, a refresh leaves
            // isLoading false throughout.
            _uiState.update { it.copy(isLoading = showSpinner, errorMessage = null) }
            runCatching { repository.fetchRecent() }
                .onSuccess { list ->
                    _uiState.update { it.copy(notifications = list, isLoading = false) }
                }
                .onFailure {
                    // On failure the previously loaded list is kept and only the error id is set.
                    _uiState.update {
                        it.copy(isLoading = false, errorMessage = R.string.error_load_notifications_failed)
                    }
                }
            // Runs after success or failure alike.
            refreshUnreadCount()
        }
    }

    /** Re-fetch the unread notification count from the server. */
    fun refreshUnreadCount() {
        viewModelScope.launch {
            _unreadCount.value = repository.unreadCount()
        }
    }

    /** Marks all notifications read on the server, then refreshes the unread count. */
    fun markAllRead() {
        viewModelScope.launch {
            // The unread count is refreshed whether or not marking succeeded.
            runCatching { repository.markAllRead() }
            refreshUnreadCount()
        }
    }

    companion object {
        const val UNREAD_POLL_INTERVAL_MS = 30_000L
    }
}
