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

    private val showrooms by lazy { app.showroom.domain.ShowroomLocationsUseCase(remoteRepository) }
    val appRepository by lazy { AppRepository(AccountUseCase(remoteRepository), showroomsSource = showrooms, locationsUseCase = showrooms, technicianSource = showrooms,
        transferUseCase = app.payment.TransferUseCase(remoteRepository), phoneTransferUseCase = app.payment.PhoneTransferUseCase(remoteRepository),
        notificationDao = database.notificationDao()) }

    val shopRepository by lazy { app.api.calls.ShopRepository(api, database.cartDao()) }
    val storeUseCases by lazy {
        val cart = store.usecase.CartListUseCase(shopRepository)
        store.usecase.StoreUseCases(
            store.usecase.PlaceOrderUseCase(shopRepository), store.usecase.ProductInfoUseCase(shopRepository),
            store.usecase.ProductListUseCase(shopRepository), store.usecase.OrderListUseCase(shopRepository),
            store.usecase.CategoryListUseCase(shopRepository), cart, cart, cart, cart
        )
    }

    val viewModelFactory = viewModelFactory {
        initializer { app.main.jobs.ShopViewModel(storeUseCases, createSavedStateHandle()) }
        initializer { app.main.jobs.HomeViewModel(createSavedStateHandle(), appRepository, storeUseCases) }
        initializer { app.main.jobs.ConversationViewModel(createSavedStateHandle(), appRepository, app.api.calls.ApiMessageRepository(api)) }
        initializer { AuthViewModel(createSavedStateHandle(), authUseCases, appRepository) }
        initializer { app.showrooms.home.ShowroomSearchViewModel(appRepository) }
        initializer { app.state.StateViewModel(appRepository) }
        initializer { showroom.technician.TechnicianViewModel(appRepository) }
        initializer { com.ralnonor.bizli.presentation.main.home.technicianList.TechnicianListViewModel(api) }
    }

    override fun onCreate() {
        super.onCreate()
        application = this
        // Options come from the string resources (google_app_id, google_api_key, project_id...); the
        // registrars are declared in the manifest. Messaging (topics, pushes) needs it.
        com.google.firebase.FirebaseApp.initializeApp(this)
    }

    companion object {
        lateinit var application: BizliCableApplication
    }
}
