/*
 * Persists the auth token under a single string key in a Preferences DataStore: writes go through
 * edit, and reads either observe changes or take one snapshot.
 */
package com.quaririo.fleet.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

private val TOKEN_KEY = stringPreferencesKey("auth_token")

@Singleton
class TokenDataStore @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    // Emits null while no token is stored, and again after clearToken removes it.
    val tokenFlow: Flow<String?> = dataStore.data.map { preferences ->
        preferences[TOKEN_KEY]
    }

    // first() ends collection after the first snapshot, giving the token stored at call time or
    // null.
    suspend fun currentToken(): String? {
        return dataStore.data.map { it[TOKEN_KEY] }.first()
    }

    suspend fun saveToken(token: String) {
        dataStore.edit { prefs ->
            prefs[TOKEN_KEY] = token
        }
    }

    suspend fun clearToken() {
        dataStore.edit { prefs ->
            prefs.remove(TOKEN_KEY)
        }
    }
}
