/*
 * Reads the stored user JSON from the view model's preference store, parses it into a User and
 * passes it to the orders fragment on the main thread. Without stored JSON a different main-thread
 * step runs, and any exception runs a third. Call load from a coroutine.
 */
package app.main.lambda

import app.model.User
import app.orders.OrdersViewModel
import com.ralnonor.bizli.presentation.main.store.OrdersFragment
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger

class OrdersUserLoader(
    private val viewModel: OrdersViewModel,
    private val fragment: OrdersFragment
) {
    suspend fun load() {
        try {

            val json = viewModel.preferenceStore.getUserJson("userData")
            AppLogger.logger.log("readObject ${json != null}")

            if (json != null) {
                val user = JsonParser().parse(
                    User::class.java,
                    json
                )
                withContext(Dispatchers.Main, OrderUserHandler(user, fragment))
            } else {

                withContext(Dispatchers.Main, OrdersNoopCoroutine(fragment))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Read or parse failures end here, so the fragment still gets a main-thread callback
            // after the stack trace.
            withContext(Dispatchers.Main, OrdersIdleCoroutine(fragment))
        }
    }
}
