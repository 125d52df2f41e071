/*
 * Handles registration screen callbacks as one (Any?) -> Unit whose behaviour is chosen by kind.
 * Result-handling kinds read an ApiResult: one fills the fragment's showroom options and picker
 * adapter, another shows the outcome of registering and moves home on success. Other kinds go
 * back, build and show a searchable showroom bottom sheet, or apply a showroom picked in that
 * sheet to the form. The sheet's search filters whatever list the options kind last stored on the
 * fragment, so the two share the fragment's options field.
 */
package app.registration

import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.ralnonor.bizli.databinding.ShowroomSheetBinding
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import app.auth.reset.ClickHandler
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.navigateTo
import app.media.showErrorFragmentToast
import app.media.showSuccessFragmentToast
import app.model.ShowRoomsModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.screens.registration.RegistrationFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class RegistrationActions(private val fragment: RegistrationFragment, private val kind: Int) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                when (val result = value as ApiResult) {
                    is MessageError -> {
                        fragment.showErrorFragmentToast(result.message)
                        Log.e("TAG", "Error: ${result.message}")

                    }

                    LoadingState -> {
                        fragment.showErrorFragmentToast(result.message)
                    }

                    is SuccessResult -> {
                        // The data is cast unchecked to a showroom list and kept on the fragment
                        // because the sheet search in kind 3 filters this same list; a null list
                        // clears the adapter and skips the empty toast.
                        fragment.options = (result.data as List<ShowRoomsModel.ShowRoomsData>?)
                        fragment.adapterLazy.value.submitList(fragment.options)
                        if (fragment.options?.isEmpty() == true) fragment.showErrorFragmentToast("No Data Found")
                    }
                }
            }

            1 -> {
                when (val result = value as ApiResult) {
                    is MessageError ->
                        fragment.showErrorFragmentToast(result.message)

                    // Loading is ignored during registration, so no toast appears while the
                    // request runs.
                    LoadingState -> {}

                    is SuccessResult -> {
                        // On success the server message is shown first, then the screen moves to
                        // home.
                        fragment.showSuccessFragmentToast(result.message)

                        fragment.navigateTo(R.id.homeFragment)
                    }
                }
            }

            2 ->
                fragment.findNavController().navigateUp()

            3 -> {
                // A new dialog is created on every call and stored on the fragment, so the dismiss
                // in the else branch closes the latest sheet.
                fragment.dialog = BottomSheetDialog(
                    fragment.requireContext(),
                    R.style.BottomSheetDialogTheme
                )
                val binding = ShowroomSheetBinding.inflate(LayoutInflater.from(fragment.requireContext()))

                fragment.dialog?.setContentView(binding.root as LinearLayout)

                val recyclerView = binding.recyclerView as RecyclerView
                recyclerView.adapter = fragment.adapterLazy.value
                // The flow starts at an empty string, so the collector runs one search with ""
                // about half a second after the sheet opens, before any typing.
                val inputFlow = MutableStateFlow("")
                val inputText = binding.searchInput as TextInputEditText
                inputText.doAfterTextChanged { inputFlow.value = it.toString() }
                // This runs in the fragment's lifecycleScope, so collection stops when the
                // fragment is destroyed or the sheet is dismissed.
                fragment.lifecycleScope.launch {
                    // The listener is set inside the coroutine so that cancel() refers to this
                    // launch's own scope rather than the whole fragment scope.
                    fragment.dialog?.setOnDismissListener { cancel() }
                    // With a 500 ms debounce only text left unchanged for half a second is
                    // searched; typing "a" then "ab" quickly gives a single search for "ab".
                    val debouncedFlow = inputFlow.debounce(500L)

                    // Each query filters the loaded showrooms; ClickHandler kind 4 shows the result.
                    debouncedFlow.flowOn(Dispatchers.Default).collect { query ->
                        fragment.showroomViewModel.search(query, fragment.options) { ClickHandler(4, fragment, binding)(it) }
                    }

                }



                fragment.dialog?.show()
            }

            else -> {
                // The field shows name and code joined by an underscore, so name Main and code 12
                // give "Main_12", while only the code string is kept as the selected value before
                // the sheet is dismissed.
                val data = value as ShowRoomsModel.ShowRoomsData
                (fragment.binding.showroomInput as TextInputEditText).setText("${data.showroomName}_${data.code}")
                fragment.selectedValue = data.code.toString()
                fragment.dialog?.dismiss()
            }
        }
    }
}
