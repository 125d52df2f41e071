package app.ui.click

import android.text.method.PasswordTransformationMethod
import android.widget.LinearLayout
import app.bundle.BundleFactory
import app.common.ProductFragmentBinding
import app.main.lambda.CartFragment
import app.main.lambda.CartVisibilityHandler
import app.media.animateVisibility
import app.media.navigateTo
import app.ui.list.LoadStateViewHolder
import com.google.android.material.chip.Chip
import com.google.android.material.datepicker.MaterialDatePicker
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.MainActivity
import com.ralnonor.bizli.presentation.main.home.TransactionFragment
import com.ralnonor.bizli.presentation.main.store.OrdersFragment

/** Shared click listener; [kind] selects which action runs on [target]. */
class ClickHandler(val target: Any, val kind: Int) :
    android.view.View.OnClickListener {

    /**
     * The target is cast to whatever type kind expects, so a target of the wrong type throws
     * ClassCastException.
     */
    override fun onClick(v: android.view.View) {
        when (kind) {
            0 -> {
                val f = target as ClearableField
                val field = f.editText
                // Without an edit text nothing is cleared and no clear notification is sent.
                if (field != null) {
                    field.text?.clear()
                    f.notifyCleared()
                }
            }
            1 -> (target as OwnMessageHolder).dismiss()
            2 -> {
                val h = target as PasswordFieldHolder
                val field = h.passwordField
                if (field != null) {
                    // The cursor position is saved so it can be put back after the transformation
                    // changes.
                    val cursor = field.selectionEnd
                    val visible = h.passwordField
                    // If the text is masked by PasswordTransformationMethod, it is revealed;
                    // otherwise it is masked again.
                    if (visible != null && visible.transformationMethod is PasswordTransformationMethod) {
                        h.passwordField?.transformationMethod = null
                    } else {
                        h.passwordField?.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when the field has no selection, and then nothing is
                    // restored.
                    if (cursor >= 0) {
                        h.passwordField?.setSelection(cursor)
                    }
                    h.refresh()
                }
            }
            3 -> (target as MainActivity).animateFabRotation()
            4 -> (target as TransactionFragment).viewModel.reload()
            5 -> {
                val dialog = target as MaterialDatePicker<*>
                // The confirm button is enabled only when the current selection is complete.
                val isInput = dialog.getDateSelector().isSelectionComplete()
                dialog.confirmButton.isEnabled = isInput
                dialog.headerToggleButton.toggle()
                // inputMode flips between 1 and 0, and the toggle description and picker fragment
                // are then rebuilt for the new mode.
                dialog.inputMode = if (dialog.inputMode == 1) 0 else 1
                dialog.updateToggleContentDescription(dialog.headerToggleButton)
                dialog.startPickerFragment()
            }
            6 -> (target as LoadStateViewHolder).retryCallback.invoke()
            7 -> {
                val fragment = target as CartFragment
                // The refresh runs before navigating to the full image screen.
                fragment.refresh()
                navigateTo(fragment, R.id.action_cartFragment_to_fullImageFragment,
                    BundleFactory.create("type" to "cart"))
            }
            8 -> (target as OrdersFragment).viewModel.refresh()
            9 -> (target as Chip).isChecked = true
            else -> animateVisibility((target as ProductFragmentBinding).cart as LinearLayout,
                CartVisibilityHandler(target, 3))
        }
    }
}
