/*
 * Picks a view-model input from the hosting activity: action 0 gives its ViewModelStore, 1 its
 * default creation extras, and any other value its default factory.
 */
package app.ui.home

import androidx.fragment.app.FragmentActivity
import com.ralnonor.bizli.presentation.main.home.ImageViewFragment

class ImageFragmentViewModelLambda(private val fragment: ImageViewFragment, private val action: Int) : Function0<Any> {
    override fun invoke(): Any {
        val ownerProducer: FragmentActivity
        when (action) {
            0 -> {
                // requireActivity throws IllegalStateException if the fragment is not attached, in
                // every branch.
                ownerProducer = fragment.requireActivity()
                return ownerProducer.viewModelStore
            }
            1 -> {
                ownerProducer = fragment.requireActivity()
                return ownerProducer.defaultViewModelCreationExtras
            }
            else -> {
                ownerProducer = fragment.requireActivity()
                return ownerProducer.defaultViewModelProviderFactory
            }
        }
    }
}
