/*
 * A zero-argument lambda that resolves the lazily held ViewModelStoreOwner on every call and
 * returns either its store or its default creation extras, depending on a fixed index.
 */
package app.state

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import app.viewmodel.EmptyExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelAccessor(val viewModelLazy: Lazy<*>, val index: Int) : Lambda<Any?>(0), Function0<Any?> {
    // Even indices supply the owner's store, odd ones its default creation extras
    override fun invoke(): Any? = when (index) {
        // Only indices 0 to 8 are matched; an owner without a default factory yields
        // EmptyExtras.instance.
        0, 2, 4, 6, 8 -> (viewModelLazy.value as ViewModelStoreOwner).viewModelStore
        else -> ((viewModelLazy.value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: EmptyExtras.instance
    }
}
