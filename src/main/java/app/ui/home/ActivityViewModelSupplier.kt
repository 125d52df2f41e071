/*
 * Returns one of the hosting activity's view-model pieces, chosen by type: 0 gives its
 * ViewModelStore, 1 its default creation extras, and any other value its default factory.
 */
package app.ui.home

import androidx.fragment.app.Fragment

class ActivityViewModelSupplier(private val fragment: Fragment,private val type:Int):
    ()->Any {

    override fun invoke(): Any{
        return when(type){
            0->fragment.requireActivity().viewModelStore
            1->fragment.requireActivity().defaultViewModelCreationExtras
            else->fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
