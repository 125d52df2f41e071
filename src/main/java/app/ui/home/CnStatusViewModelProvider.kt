/*
 * Supplies the host activity's ViewModel store (caseId 0), creation extras (1) or factory (any
 * other value), so view models obtained through it are scoped to the activity rather than this
 * fragment.
 */
package app.ui.home

import com.ralnonor.bizli.presentation.main.home.CnStatusFragment

class CnStatusViewModelProvider(private val fragment: CnStatusFragment, private val caseId: Int) : () -> Any? {
  override operator fun invoke(): Any? {
    when(caseId) {
    0 -> {
      // requireActivity throws IllegalStateException if the fragment is not attached, so this is
      // only usable while attached.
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
