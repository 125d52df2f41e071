package app.ui.home

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.h0_2
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FlowTextWatcher
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.UiUtilsKt
import app.model.ShowRoomsData
import app.model.User
import app.viewbinding.ImageViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.home.ProfileFragment
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class ProfileFragmentLambda(private val fragment: ProfileFragment, private val action: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (action) {
            0 -> {
                when (val state = value as ApiResult) {
                    is MessageError -> {
                        UiUtilsKt.showErrorFragmentToast(fragment, state.message)
                    }
                    is SuccessResult -> {
                        // items is set before submitList so the adapter and updateSelectedProfile
                        // work from the same list.
                        fragment.items = state.data as List<ShowRoomsData?>?

                        fragment.adapter.value.submitList(fragment.items)

                        val items = fragment.items
                        // A null list shows no toast; only an empty one reports "No Data Found".
                        if (items != null) {
                            if (items.isEmpty()) {
                                UiUtilsKt.showErrorFragmentToast(fragment, "No Data Found")
                            }
                        }

                        fragment.updateSelectedProfile()

                    }
                    LoadingState -> {
                        UiUtilsKt.showErrorFragmentToast(fragment, state.message)
                    }
                }
            }
            1 -> {
                fragment.adapterBinding = j3.e_2(fragment.requireContext(), 2132148235)
                val binding = ImageViewBinding.inflate(LayoutInflater.from(fragment.requireContext()))
                // The dialog's list uses the same adapter as the fragment, so selections through
                // action 2 use the same list.
                fragment.adapterBinding?.setContentView(binding.rootView as LinearLayout)

                (binding.contentView as RecyclerView).setAdapter(fragment.adapter.value)
                // The search flow starts at "" and gets every edit of the input field through
                // FlowTextWatcher.
                val emailInputFlow = a7.k0_2.c("")
                (binding.inputView as TextInputEditText).addTextChangedListener(
                    FlowTextWatcher(
                        emailInputFlow, 1
                    )
                )

                // ShowroomSearchJob gets the flow, the fragment and the dialog binding.
                X6.H_2.l(h0_2.g(fragment), null, null, ShowroomSearchJob(emailInputFlow, fragment, binding, null), 3)

                fragment.adapterBinding?.show()


            }
            2 -> {
                val item = value as ShowRoomsData

                // Shown as name_code, for example showroom "Main" with code 12 gives "Main_12".
                val fullName = "${item.showroomName}_${item.code}"
                val value = fragment.binding.showroomText
                value.setText(fullName)
                fragment.selectedId = item.code.toString()
                fragment.adapterBinding?.dismiss()

                val index = fragment.items?.indexOf(fragment.selectedItem)
                Log.e("TAG", "findShowroomUsingCode: $index")
                // Clears every other row and marks only rows whose code matches the picked one.
                fragment.items?.forEach {
                    it?.isSelected = it?.code == item.code
                }

            }
            3 -> {
                val result = value as ApiResult
                // The loading layout is hidden for every result type before it is handled.
                UiUtilsKt.setInvisible(fragment.binding.loadingLayout)

                when (result) {
                    is MessageError -> {
                        UiUtilsKt.showErrorFragmentToast(fragment, result.message)
                    }
                    is LoadingState -> {
                        // Here LoadingState means the session expired: login is opened and the
                        // current activity finishes.
                        UiUtilsKt.showInfoFragmentToast(fragment, "Season Expired")
                        fragment.startActivity(Intent(
                            fragment.requireContext(),
                            LoginActivity::class.java
                        ))
                        fragment.activity?.finish()
                    }
                    is SuccessResult -> {
                        val successMessage = result.message
                        UiUtilsKt.showInfoFragmentToast(fragment, successMessage)
                    }
                }

            }
            4 -> {
                // A null user shows "Unknown" for name, phone and email and clears selectedId.
                val user = value as User?
                fragment.selectedId = user?.showroomCode
                fragment.updateSelectedProfile()
                val binding = fragment.binding
                binding.nameText.setText(user?.name ?: "Unknown")
                binding.phoneText.setText(user?.phone ?: "Unknown")
                val dob = user?.dateOfBirth
                if (dob == null) {
                    binding.dobText.hint = " _ _ _ _/ _ _/_ _"
                } else {
                    binding.dobText.text = dob
                }
                val dob_convert = dob?.run {
                    // "2000-01-01" parsed at UTC gives 946684800000 ms; a null dob leaves
                    // selectedIdValue null, and text in another format makes parse throw
                    // ParseException.
                    SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }.parse(this)?.time ?: 0L
                }
                fragment.selectedIdValue = dob_convert
                Log.e("TAG", "setupObserver: $dob_convert")

                binding.nidText.setText(user?.nid)
                binding.addressText.setText(user?.address)
                binding.emailText.setText(user?.email ?: "Unknown")
                val image = user?.image ?: ""
                // The image is loaded and its padding cleared only for a non-empty URL.
                if (image.isNotEmpty()) {
                    UiUtilsKt.loadImageWithCache(binding.profileImage, image)
                    binding.profileImage.setPadding(0, 0, 0, 0)
                }
            }
            else -> {
                // Any action above 4 takes this path.
                a.a_2.g(fragment).l()
                return
            }
        }
    }
}
