package com.quaririo.fleet.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import com.quaririo.fleet.BuildConfig
import com.quaririo.fleet.data.api.AlarmSettingsApi
import com.quaririo.fleet.data.api.AuthApi
import com.quaririo.fleet.data.api.AuthInterceptor
import com.quaririo.fleet.data.api.DevicesApi
import com.quaririo.fleet.data.api.HistoryApi
import com.quaririo.fleet.data.api.MapLayersApi
import com.quaririo.fleet.data.api.NotificationsApi
import com.quaririo.fleet.data.api.TrackingApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/** System property that points the app at another API, such as the local stand-in. */
const val API_BASE_URL_PROPERTY = "gpsfleet.api.baseUrl"

/**
 * encodeDefaults sends defaulted fields such as UnregisterDeviceRequest.pushProvider; the models
 * declare only the fields the app reads.
 */
private val json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("gpsfleet") }

    @Provides
    @Singleton
    fun provideOkHttpClient(authInterceptor: AuthInterceptor): OkHttpClient =
        OkHttpClient.Builder().addInterceptor(authInterceptor).build()

    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(System.getProperty(API_BASE_URL_PROPERTY) ?: BuildConfig.API_BASE_URL)
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()

    @Provides
    fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)

    @Provides
    fun provideDevicesApi(retrofit: Retrofit): DevicesApi = retrofit.create(DevicesApi::class.java)

    @Provides
    fun provideNotificationsApi(retrofit: Retrofit): NotificationsApi =
        retrofit.create(NotificationsApi::class.java)

    @Provides
    fun provideTrackingApi(retrofit: Retrofit): TrackingApi = retrofit.create(TrackingApi::class.java)

    @Provides
    fun provideHistoryApi(retrofit: Retrofit): HistoryApi = retrofit.create(HistoryApi::class.java)

    @Provides
    fun provideMapLayersApi(retrofit: Retrofit): MapLayersApi = retrofit.create(MapLayersApi::class.java)

    @Provides
    fun provideAlarmSettingsApi(retrofit: Retrofit): AlarmSettingsApi =
        retrofit.create(AlarmSettingsApi::class.java)
}
