package com.ralnonor.bizli

import android.app.Application
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.room.Room
import app.api.ApiService
import app.api.calls.AuthRepositoryImpl
import app.api.calls.RemoteRepository
import app.auth.usecase.AuthUseCases
import app.auth.usecase.LoginUseCase
import app.auth.usecase.RegisterUseCase
import app.auth.usecase.SetPasswordUseCase
import app.auth.viewmodel.AuthViewModel
import app.media.ConnectivityObserver
import app.payment.AccountUseCase
import app.payment.AppRepository
import com.ralnonor.bizli.data.data_source.local.room.UserDatabase
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app: builds the app-wide objects once (API client, database, repositories, use cases,
 * connectivity) and the factory the activities hand their view models out of. The server's
 * address is the setting bizli.api.url (system property), by default this machine.
 */
class BizliCableApplication : Application() {
    val connectivity = lazy { ConnectivityObserver(this) }

    val api: ApiService by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
        Retrofit.Builder()
            .baseUrl(System.getProperty("bizli.api.url") ?: "http://127.0.0.1:8080/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    val database: UserDatabase by lazy {
        Room.databaseBuilder(this, UserDatabase::class.java, "bizli.db").build()
    }

    val authRepository by lazy { AuthRepositoryImpl(api) }
    val remoteRepository by lazy { RemoteRepository(api, database.notificationDao(), this) }

    val authUseCases by lazy {
        val login = LoginUseCase(authRepository)
        val register = RegisterUseCase(authRepository)
        val setPassword = SetPasswordUseCase(authRepository)
        AuthUseCases(login, setPassword, register, register, login, setPassword)
    }

    val appRepository by lazy { AppRepository(AccountUseCase(remoteRepository)) }

    val viewModelFactory = viewModelFactory {
        initializer { AuthViewModel(createSavedStateHandle(), authUseCases, appRepository) }
    }

    override fun onCreate() {
        super.onCreate()
        application = this
    }

    companion object {
        lateinit var application: BizliCableApplication
    }
}
