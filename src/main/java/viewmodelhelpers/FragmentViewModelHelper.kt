/*
 * Typed static entry to fragment-ktx's createViewModelLazy; the returned Lazy calls the producers
 * only when the view model is first read.
 */
package viewmodelhelpers

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** The view-model delegate in the call form the store screens use; fragment-ktx does the work. */
object FragmentViewModelHelper {
    /**
     * A null factoryProducer makes fragment-ktx fall back to the fragment's default factory.
     */
    @JvmStatic
    fun <VM : ViewModel> createViewModelLazy(
        fragment: Fragment,
        viewModelClass: KClass<VM>,
        storeProducer: () -> ViewModelStore,
        extrasProducer: () -> CreationExtras,
        factoryProducer: (() -> ViewModelProvider.Factory)? = null
    ): Lazy<VM> = fragment.createViewModelLazy(viewModelClass, storeProducer, extrasProducer, factoryProducer)
}
