package app.main.jobs

import app.payment.ConversationCollector
import app.process.CollectorDispatch
import app.process.ProcessLambda
import app.store.PreferenceStore
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext

class SessionObserver(
    private val repository: PreferenceStore,
    private val activity: MainActivity,
) {
    suspend fun observe() {
        // Flow.catch handles only upstream errors; exceptions from the collector reach this catch
        // block and take the fallback.
        try {
            // Data flow of the lazily created store held by the repository
            val flow = repository.holder.store.b()
            // collect suspends until the flow completes, so observe does not return while
            // emissions continue.
            flow.catch(ProcessLambda(3, null, 2))
                .collect(ConversationCollector(CollectorDispatch(activity, 3), 8))
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                ErrorFallback(activity).run()
            }
        }
    }
}
