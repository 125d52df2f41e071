/*
 * Runs one of three actions on the transfer-success fragment, chosen by kind: a fixed navigation
 * action, navigating up, or filling in the amount and title.
 */
package app.ui.home

import app.media.navigateTo
import app.media.toTitleCase
import androidx.navigation.fragment.findNavController
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.home.TransferSuccessFragment
import kotlin.Unit

internal class TransferSuccessBinder(
    private val successFragment: TransferSuccessFragment,

    private val kind: Int
) : Function1<Any?, Unit> {
    /**
     * kind selects the action: 0 navigates to a fixed destination, 1 goes back, any other value binds
     * the amount.
     */
    override fun invoke(it: Any?) = when(kind){
        0 -> {
            navigateTo(successFragment, R.id.action_transferSuccessFragment_to_home)
            Unit
        }
        1 -> {
            successFragment.findNavController().navigateUp()
            Unit
        }
        else -> {
            successFragment.run {
                // The %,d format needs an integer argument and groups its digits, so 1234567
                // becomes 1,234,567 in an English locale.
                binding!!.amountText.text = "%,d".format(it)
                // A null or empty text leaves the title as laid out.
                text.takeIf { it.isNullOrEmpty().not() }?.let {
                    binding!!.titleText.text = toTitleCase(it)
                    binding!!.titleText.textSize=24f
                }
            }
            Unit
        }

    }
}
