package delegates

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * The static form of androidx's Fragment.createViewModelLazy. The producers are function objects
 * returning Any (some are declared as kotlin.jvm.functions.Function0).
 */
object FragmentViewModelHelper {
    fun <VM : ViewModel> createViewModelLazy(
        fragment: Fragment,
        viewModelClass: KClass<VM>,
        storeProducer: Any,
        extrasProducer: Any,
        factoryProducer: Any,
    ): Lazy<VM> = fragment.createViewModelLazy(
        viewModelClass,
        { (storeProducer as () -> Any?)() as ViewModelStore },
        { (extrasProducer as () -> Any?)() as CreationExtras },
        { (factoryProducer as () -> Any?)() as ViewModelProvider.Factory },
    )
}
