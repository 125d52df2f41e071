package app.auth.viewmodel

import com.ralnonor.bizli.presentation.auth.SplashScreenActivity

// Supplies the view model factory, store or creation extras of the splash screen, by kind.
class ActivityViewModelGetter(  private val host: SplashScreenActivity,
                                private val kind: Int
) : Function0<Any> {

    /**
     * Any kind other than 0 or 1 returns the creation extras. The result is typed Any, so callers
     * must cast it.
     */
    override fun invoke(): Any = when (kind) {
        0 -> host.defaultViewModelProviderFactory
        1 -> host.viewModelStore
        else -> host.defaultViewModelCreationExtras
    }
}
