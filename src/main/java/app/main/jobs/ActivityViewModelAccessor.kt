/*
 * Returns one of the activity's view-model sources as a no-argument function typed to Any, so
 * callers must cast the result. Indexes 0 and 3 give the default provider factory, 1 and 4 the
 * view-model store, and every other value, negative ones included, gives the default creation
 * extras.
 */
package app.main.jobs

import app.media.getDefaultViewModelCreationExtras
import app.media.getDefaultViewModelProviderFactory
import app.media.getViewModelStore
import com.ralnonor.bizli.presentation.main.MainActivity

class ActivityViewModelAccessor(private val activity: MainActivity, private val index: Int):
    () -> Any {
    override fun invoke(): Any {

        when (index) {
            0 -> {
                return activity.getDefaultViewModelProviderFactory()
            }
            1 -> {
                return activity.getViewModelStore()
            }
            2 -> {
                return activity.getDefaultViewModelCreationExtras()
            }
            3 -> {
                return activity.getDefaultViewModelProviderFactory()
            }
            4 -> {
                return activity.getViewModelStore()
            }
            else -> {
                return activity.getDefaultViewModelCreationExtras()
            }
        }


    }
}
