/*
 * Builds the app-wide graph on demand: the HTTP client and Retrofit API, the Room database,
 * repositories over both, use-case bundles over those, and a view-model factory whose initializers
 * pull that graph in. Apart from the factory and the connectivity holder, each of these is a lazy
 * property, so nothing is built until it is first read. onCreate stores the instance in the
 * companion, where AppPreferences and the fragments' factory lookup find it, then starts Firebase.
 */
package com.ralnonor.bizli

import android.app.Application
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.room.Room
import app.api.ApiService
import app.api.calls.ApiMessageRepository
import app.api.calls.AuthRepositoryImpl
import app.api.calls.RemoteRepository
import app.api.calls.ShopRepository
import app.auth.usecase.AuthUseCases
import app.auth.usecase.LoginUseCase
import app.auth.usecase.RegisterUseCase
import app.auth.usecase.SetPasswordUseCase
import app.auth.viewmodel.AuthViewModel
import app.main.jobs.ConversationViewModel
import app.main.jobs.HomeViewModel
import app.main.jobs.ShopViewModel
import app.media.ConnectivityObserver
import app.payment.AccountUseCase
import app.payment.AppRepository
import app.payment.PhoneTransferUseCase
import app.payment.TransferUseCase
import app.showroom.domain.ShowroomLocationsUseCase
import app.showrooms.home.ShowroomSearchViewModel
import app.state.StateViewModel
import com.google.firebase.FirebaseApp
import com.ralnonor.bizli.data.data_source.local.room.UserDatabase
import com.ralnonor.bizli.presentation.main.home.technicianList.TechnicianListViewModel
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import showroom.technician.TechnicianViewModel
import store.usecase.CartListUseCase
import store.usecase.CategoryListUseCase
import store.usecase.OrderListUseCase
import store.usecase.PlaceOrderUseCase
import store.usecase.ProductInfoUseCase
import store.usecase.ProductListUseCase
import store.usecase.StoreUseCases

/**
 * The app: builds the app-wide objects once (API client, database, repositories, use cases,
 * connectivity) and the factory the activities hand their view models out of. The server's
 * address is the setting bizli.api.url (system property), by default this machine.
 */
class BizliCableApplication : Application() {
    /**
     * This is a Lazy object itself, not a delegated property. Readers such as
     * AppPreferences.appState get the Lazy and must take its value to build the observer.
     */
    val connectivity = lazy { ConnectivityObserver(this) }

    val api: ApiService by lazy {
        // Each of the three timeouts is 10 seconds, so a stalled call fails after at most that
        // long per phase.
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
        // Retrofit rejects a base URL whose path does not end in a slash, so a bizli.api.url value
        // must keep the trailing slash.
        Retrofit.Builder()
            .baseUrl(System.getProperty("bizli.api.url") ?: "http://127.0.0.1:8080/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    /**
     * The database is version 1 with no migrations added; its file is bizli.db in the app's
     * database directory.
     */
    val database: UserDatabase by lazy {
        Room.databaseBuilder(this, UserDatabase::class.java, "bizli.db").build()
    }

    val authRepository by lazy { AuthRepositoryImpl(api) }
    val remoteRepository by lazy { RemoteRepository(api, database.notificationDao(), this) }

    val authUseCases by lazy {
        val login = LoginUseCase(authRepository)
        val register = RegisterUseCase(authRepository)
        val setPassword = SetPasswordUseCase(authRepository)
        // The same LoginUseCase, RegisterUseCase and SetPasswordUseCase instances each fill two of
        // the six slots.
        AuthUseCases(login, setPassword, register, register, login, setPassword)
    }

    /**
     * One instance serves as showroomsSource, locationsUseCase and technicianSource below.
     */
    private val showrooms by lazy { ShowroomLocationsUseCase(remoteRepository) }
    val appRepository by lazy {
        AppRepository(
            AccountUseCase(remoteRepository), showroomsSource = showrooms, locationsUseCase = showrooms,
            technicianSource = showrooms, transferUseCase = TransferUseCase(remoteRepository),
            phoneTransferUseCase = PhoneTransferUseCase(remoteRepository), notificationDao = database.notificationDao()
        )
    }

    val shopRepository by lazy { ShopRepository(api, database.cartDao()) }
    /**
     * The one CartListUseCase fills the last four StoreUseCases slots.
     */
    val storeUseCases by lazy {
        val cart = CartListUseCase(shopRepository)
        StoreUseCases(
            PlaceOrderUseCase(shopRepository), ProductInfoUseCase(shopRepository),
            ProductListUseCase(shopRepository), OrderListUseCase(shopRepository),
            CategoryListUseCase(shopRepository), cart, cart, cart, cart
        )
    }

    /**
     * The factory is built eagerly, but each initializer runs only when its class is requested,
     * and asking for a class not listed here throws. createSavedStateHandle needs the saved-state
     * owners in the creation extras, which an activity's or fragment's default extras supply.
     */
    val viewModelFactory = viewModelFactory {
        initializer { ShopViewModel(storeUseCases, createSavedStateHandle()) }
        initializer { HomeViewModel(createSavedStateHandle(), appRepository, storeUseCases) }
        initializer { ConversationViewModel(createSavedStateHandle(), appRepository, ApiMessageRepository(api)) }
        initializer { AuthViewModel(createSavedStateHandle(), authUseCases, appRepository) }
        initializer { ShowroomSearchViewModel(appRepository) }
        initializer { StateViewModel(appRepository) }
        initializer { TechnicianViewModel(appRepository) }
        // The technician list view model gets the API directly rather than a repository.
        initializer { TechnicianListViewModel(api) }
    }

    override fun onCreate() {
        super.onCreate()
        // This is set before Firebase starts; the lateinit companion field throws if it is read
        // before this line runs.
        application = this
        // Options come from the string resources (google_app_id, google_api_key, project_id...); the
        // registrars are declared in the manifest. Messaging (topics, pushes) needs it.
        FirebaseApp.initializeApp(this)
    }

    companion object {
        lateinit var application: BizliCableApplication
    }
}
