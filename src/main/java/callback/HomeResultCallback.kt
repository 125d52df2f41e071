package callback

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.main.jobs.UploadProfileImageCoroutine
import app.media.setInvisible
import app.store.AppPreferences
import app.ui.home.ProfileFragmentLambda
import app.ui.home.RejectCountLoader
import com.ralnonor.bizli.presentation.main.home.ProfileFragment
import com.ralnonor.bizli.presentation.main.home.SearchContactFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Activity results of the home screens: kind 14 is the profile's picked image (Uri?), kind 15 the
 * contacts permission answer (Boolean) of the recipient search.
 */
class HomeResultCallback<T>(private val fragment: Fragment, private val kind: Int) : ActivityResultCallback<T> {
    override fun onActivityResult(result: T) {
        when (kind) {
            14 -> {
                val profile = fragment as ProfileFragment
                val uri = result as Uri?
                // No picked image: only the loading layout is taken down.
                if (uri == null) {
                    profile.binding.loadingLayout.setInvisible()
                    return
                }
                val viewModel = profile.viewModel
                val token = viewModel.userLiveData.value?.token
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    UploadProfileImageCoroutine(viewModel, token, uri, ProfileFragmentLambda(profile, 3))()
                }
            }
            else -> {
                val search = fragment as SearchContactFragment
                if (result == true) {
                    val viewModel = search.viewModel
                    val context = search.requireContext()
                    viewModel.viewModelScope.launch { viewModel.contactFilter(context) }
                } else {
                    // A refusal counts towards the two after which the dialog is no longer shown.
                    MainScope().launch(Dispatchers.IO) { with(RejectCountLoader(AppPreferences.store())) { load() } }
                }
            }
        }
    }
}
