/*
 * Shows the technician list state: an error shows a toast and hides the list, loading hides it,
 * and success submits the technicians to the adapter and shows or hides the list with its close
 * button.
 */
package app.state

import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.setGone
import app.media.showErrorFragmentToast
import app.media.showView
import app.model.ShowroomWiseTechnicianResponse
import com.ralnonor.bizli.presentation.main.home.mapview.MapFragment

suspend fun MapFragment.listState(state: ApiResult?) {
    when (state) {
        is MessageError -> {
            showErrorFragmentToast(state.message)
            binding?.let { it.recyclerView.setGone() }
            binding?.let { it.closeButton.setGone() }
        }

        is SuccessResult -> {
            // A success payload of any other type throws ClassCastException here.
            val response = state.data as ShowroomWiseTechnicianResponse
            val technicians = response.data

            adapter.submitList(technicians)

            // Only an empty list hides the views; a null list is submitted as null and still shows
            // them.
            if (technicians != null && technicians.isEmpty()) {
                binding?.let { it.recyclerView.setGone() }
                binding?.let { it.closeButton.setGone() }
            } else {
                binding?.let { it.recyclerView.showView() }
                binding?.let { it.closeButton.showView() }
            }
        }

        LoadingState -> {
            binding?.let { it.recyclerView.setGone() }
            binding?.let { it.closeButton.setGone() }
        }

        null -> {}
    }
}
