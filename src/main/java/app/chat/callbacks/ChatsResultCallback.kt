package app.chat.callbacks

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.media.navigateTo
import app.media.setGone
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.showError
import app.media.showInfo
import app.media.showView
import app.media.ApiResult
import app.list.ui.MultiTypeAdapter
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.chat.ChatsFragment

/**
 * The integer picks the behaviour: 0 handles an ApiResult for the chat list, and any other value
 * opens the service screen with the service action as destination.
 */
class ChatsResultCallback(private val f: ChatsFragment, private val i: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val f = f
        when (i) {
            0 -> {
                // Under selector 0 anything other than an ApiResult throws ClassCastException.
                val it = p1 as ApiResult
                when (it) {
                    is MessageError -> {
                        f.showError(it.message)
                        f.binding!!.progressBar.setGone()
                        f.binding!!.emptyText.showView()

                    }
                    is LoadingState -> {
                        // LoadingState is handled as an ended session: the login screen opens and
                        // this activity finishes.
                        f.showInfo("Season Expired")
                        f.activity?.startActivity(Intent(f.requireContext(), LoginActivity::class.java))
                        f.activity?.finish()
                    }
                    is SuccessResult -> {
                        f.binding!!.progressBar.setGone()
                        val results = it.data as List<*>
                        // Each result builds a new adapter, replacing the whole list.
                        f.binding!!.resultsList.adapter = MultiTypeAdapter(results, f.findNavController(), f.viewModel, f.viewLifecycleOwner)
                        // An empty result shows the empty text instead of a blank list.
                        if (results.isEmpty()) {
                            f.binding!!.emptyText.showView()
                        } else {
                            f.binding!!.emptyText.setGone()
                        }

                    }
                }
            }
            else -> {
                f.navigateTo(R.id.unServiceFragment, bundleOf("destination" to R.id.service_action))
            }
        }
    }
}
