package app.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ralnonor.bizli.BizliCableApplication

/**
 * Base of the showroom screens (Hilt's generated base, merged): their view models come from the
 * app's factory. kind told the screens apart (1 map, 2 showroom list); it is not kept, since the
 * screens' helpers read their own kind inside with(fragment).
 */
abstract class HomeBaseFragment(@Suppress("UNUSED_PARAMETER") kind: Int) : Fragment() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = BizliCableApplication.application.viewModelFactory
}
