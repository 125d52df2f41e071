package app.ui.home

import com.ralnonor.bizli.presentation.main.home.ProfileFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn

class ProfileDelayedRefresh(
    private val flowSource: Flow<*>,
    private val fragment: ProfileFragment,
    private val resultHandler: ImageViewBinding,
) {

    suspend fun run() {
        // A value reaches the handler only after 500 ms with no newer value. Upstream runs on IO,
        // while collection stays in the caller's context.
        return flowSource.debounce(500L)
            .flowOn(Dispatchers.IO)
            .collect(ItemClickAction(5, fragment, resultHandler))
    }
}
