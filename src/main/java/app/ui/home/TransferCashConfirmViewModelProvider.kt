/*
 * Works like CnStatusViewModelProvider but for TransferCashConfirmFragment: caseId 0 yields the
 * activity's ViewModelStore, 1 its creation extras and any other value its factory, so view models
 * shared with the activity can be looked up.
 */
package app.ui.home

import com.ralnonor.bizli.presentation.main.home.TransferCashConfirmFragment

internal class TransferCashConfirmViewModelProvider(
  private val fragment: TransferCashConfirmFragment,
  private val caseId: Int
) : () -> Any? {
  override fun invoke(): Any? {
    when(caseId) {
    0 -> {
      return fragment.requireActivity().viewModelStore
    }
      1-> {
        return fragment.requireActivity().defaultViewModelCreationExtras
      }
      else -> {
        return fragment.requireActivity().defaultViewModelProviderFactory
      }
    }
  }
}
