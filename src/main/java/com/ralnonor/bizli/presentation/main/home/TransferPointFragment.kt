/*
 * Builds the point-transfer screen: onCreateView inflates transfer_point, checks that each
 * required child exists and copies the views it uses into a PointTransferBinding held in binding.
 * onViewCreated then wires three buttons, the back press, a watcher on the PIN field, a posted
 * task on the root, and observers on the activity-scoped HomeViewModel's user and vendor data.
 * Each of these goes to a TransferPointClickHandler built with its own code. binding is set only
 * from onCreateView until onDestroyView, and onViewCreated relies on that order.
 */
package com.ralnonor.bizli.presentation.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import callback.BackPressedHelper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import viewutil.ViewFinder
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.R
import com.ralnonor.bizli.databinding.PointTransferBinding
import app.ui.home.TransferPointClickHandler
import app.model.Contact
import app.model.User
import app.chat.callbacks.ObserverFunctionAdapter
import app.media.setClickListenerWithTouch
import runnables.PostLayoutRunnable
import viewmodel.HomeViewModel
import app.auth.reset.FieldTextWatcher

class TransferPointFragment : Fragment() {
    var binding: PointTransferBinding? = null
    // Shared with the recipient search, whose lookup result and picked contact this screen reads.
    val viewModelLazy: Lazy<HomeViewModel> = activityViewModels()
    val viewModel: HomeViewModel
        get() = viewModelLazy.value

    /**
     * Starts as a default-constructed User, which the handlers given this fragment can read or
     * replace.
     */
    var state = User()

    /**
     * Nullable, but starts as a default-constructed Contact rather than null.
     */
    var sheetState: Contact? = Contact()

    /**
     * The layout is inflated without attaching it to parent, and any missing id throws here with
     * its resource name, so a layout mismatch fails at inflation instead of later.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.transfer_point, parent, false)

        // Finds a required child view or fails with the name of the missing id
        fun <T : View> requireChild(id: Int): T =
            ViewFinder.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val container = requireChild<FrameLayout>(R.id.container)
        val back_button = requireChild<ImageView>(R.id.back_button)
        val title_text = requireChild<TextView>(R.id.title_text)
        val close_button = requireChild<ImageView>(R.id.close_button)
        val subtitle_text = requireChild<TextView>(R.id.subtitle_text)
        // These children are checked but not kept, so removing any of them from the layout still
        // makes inflation fail.
        requireChild<ConstraintLayout>(R.id.constraintLayout2)
        requireChild<FrameLayout>(R.id.flPhotoPickerGrid)
        requireChild<LinearLayout>(R.id.linear_layout)
        requireChild<MaterialCardView>(R.id.materialCard_stroke_linear)
        val edit_text = requireChild<TextInputEditText>(R.id.edit_text)
        val message_edit_text = requireChild<TextInputEditText>(R.id.message_edit_text)
        val phone_edit_text = requireChild<TextInputEditText>(R.id.phone_edit_text)
        requireChild<TextView>(R.id.tv_description)
        val bottom_sheet = requireChild<ConstraintLayout>(R.id.bottom_sheet)

        // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
        val rootLayout = root as FrameLayout
        val newBinding = PointTransferBinding()
        newBinding.root = rootLayout
        newBinding.container = container
        newBinding.backButton = back_button
        // The rest of the code uses the field names, not the ids: the view with id title_text is
        // submitButton and subtitle_text is balanceText.
        newBinding.submitButton = title_text
        newBinding.closeButton = close_button
        newBinding.balanceText = subtitle_text
        // edit_text becomes pinInput, the field the 4-character watcher is attached to, and
        // message_edit_text becomes pointInput.
        newBinding.pinInput = edit_text
        newBinding.pointInput = message_edit_text
        newBinding.phoneInput = phone_edit_text
        newBinding.bottomSheet = bottom_sheet
        binding = newBinding
        return rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model is shared with the activity and outlives this view, so without this call
        // its scan result would remain after the screen closes.
        viewModel.clearScanResult()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws if called outside the window between onCreateView and onDestroyView.
        val currentBinding = binding!!
        currentBinding.submitButton.setClickListenerWithTouch(TransferPointClickHandler(this, 3))
        currentBinding.closeButton.setClickListenerWithTouch(TransferPointClickHandler(this, 4))
        currentBinding.backButton.setClickListenerWithTouch(TransferPointClickHandler(this, 5))
        // The keyboard is hidden once the PIN's 4 digits are typed.
        currentBinding.pinInput.addTextChangedListener(
            FieldTextWatcher(4, this, currentBinding)
        )
        // If the fragment has no activity yet, no back-press callback is added.
        activity?.onBackPressedDispatcher?.let { dispatcher ->
            BackPressedHelper.addCallback(
                dispatcher,
                this,
                TransferPointClickHandler(this, 2)
            )
        }

        // post defers PostLayoutRunnable to a later turn of the main thread, after onViewCreated
        // has returned.
        currentBinding.root.post(
            PostLayoutRunnable(
                currentBinding,
                16
            )
        )

        // Observing with viewLifecycleOwner removes both observers when the view is destroyed, the
        // same point at which binding becomes null.
        viewModel.userLiveData.observe(
            viewLifecycleOwner,
            ObserverFunctionAdapter(9, TransferPointClickHandler(this, 0))
        )
        viewModel.vendorInfoLiveData.observe(
            viewLifecycleOwner,
            ObserverFunctionAdapter(9, TransferPointClickHandler(this, 1))
        )
    }
}
