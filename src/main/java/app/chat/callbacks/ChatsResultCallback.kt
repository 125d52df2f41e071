/*
 * Turns a chat search result into UI changes on ChatsFragment, or opens the service screen. The
 * mode is fixed at construction. Mode 0 expects an ApiResult and updates the progress bar, the
 * empty text and the results list. Any other mode ignores the value and navigates.
 */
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

class ChatsResultCallback(private val fragment: ChatsFragment, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // A value that is not an ApiResult throws ClassCastException here.
                val result = value as ApiResult
                when (result) {
                    is MessageError -> {
                        fragment.showError(result.message)
                        // binding!! throws if the fragment's view is already destroyed when the
                        // result arrives.
                        fragment.binding!!.progressBar.setGone()
                        fragment.binding!!.emptyText.showView()

                    }
                    is LoadingState -> {
                        // LoadingState is treated as an expired session. The user is sent to
                        // LoginActivity, and the current activity is finished so that back does
                        // not return here.
                        fragment.showInfo("Season Expired")
                        fragment.activity?.startActivity(Intent(fragment.requireContext(), LoginActivity::class.java))
                        fragment.activity?.finish()
                    }
                    is SuccessResult -> {
                        fragment.binding!!.progressBar.setGone()
                        val results = result.data as List<*>
                        // A new adapter is set on every success, replacing earlier results.
                        // Element types are left to MultiTypeAdapter, since the data is only cast
                        // to List<*>.
                        fragment.binding!!.resultsList.adapter = MultiTypeAdapter(results, fragment.findNavController(), fragment.viewModel, fragment.viewLifecycleOwner)
                        // An empty list, e.g. zero matches, still replaces the adapter but shows
                        // the empty text.
                        if (results.isEmpty()) {
                            fragment.binding!!.emptyText.showView()
                        } else {
                            fragment.binding!!.emptyText.setGone()
                        }

                    }
                }
            }
            else -> {
                // Any mode other than 0, e.g. 1, passes the service action id under "destination".
                fragment.navigateTo(R.id.unServiceFragment, bundleOf("destination" to R.id.service_action))
            }
        }
    }
}
