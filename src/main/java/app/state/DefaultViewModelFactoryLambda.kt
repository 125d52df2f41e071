/*
 * Builds a ViewModelProvider.Factory when invoked, preferring the lazily resolved owner's default
 * factory and falling back to the fragment's own; both kinds behave the same.
 */
package app.state

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.ralnonor.bizli.presentation.main.home.mapview.MapFragment

/** Uses the owner's default factory when it provides one, otherwise the fragment's. */
class DefaultViewModelFactoryLambda(val fragment: MapFragment, val owner: Lazy<ViewModelStoreOwner>, val kind: Int) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        when (kind) {
            0 -> {
                // Reading owner.value resolves the lazy owner; an owner that does not implement
                // HasDefaultViewModelProviderFactory yields null, so the fragment's factory is
                // used.
                return (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
            else -> {
                return (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
        }
    }
}
