/*
 * Runs one of three status screen actions, chosen by kind. Kind 0 opens a date range picker. Kind
 * 2 runs on a confirmed selection: it formats the chosen pair and starts CnListLoader. Kind 1
 * switches the empty text on or off from a list size. fragment.hasLoaded lets only one picker open
 * at a time, and cancel, the negative button or a confirmed selection clears it again. Every call
 * returns Unit.
 */
package app.ui.home

import androidx.core.util.Pair
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import app.media.formatDateRange
import app.media.setGone
import app.media.showView
import app.util.AppLogger
import com.google.android.material.datepicker.MaterialDatePicker
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.home.CnStatusFragment
import kotlinx.coroutines.launch

class CnStatusUiHandler(
    private val fragment: CnStatusFragment,
    private val kind: Int,
) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(value: Any?): Any {
        when(kind) {
            0 -> run {
                if (!fragment.hasLoaded) {
                    fragment.hasLoaded = true
                    val picker = MaterialDatePicker.Builder.dateRangePicker().apply {
                        setTitleText("Select dates")
                        setTheme(R.style.DateRangePickerTheme)
                    }.build()
                    // A picker already registered under the same tag is removed, and the removal
                    // is executed at once, before the new picker is shown under that tag.
                    val existPicker = fragment.parentFragmentManager.findFragmentByTag("date picker CnStatusFragment")
                    existPicker?.let {
                        fragment.parentFragmentManager.commit(allowStateLoss = true) { remove(it) }
                        fragment.parentFragmentManager.executePendingTransactions()
                    }
                    if (!picker.isVisible) picker.show(fragment.parentFragmentManager, "date picker CnStatusFragment")
                    picker.addOnNegativeButtonClickListener {
                        fragment.hasLoaded = false
                        picker.dismiss()
                    }

                    picker.addOnCancelListener {
                        fragment.hasLoaded = false
                    }

                    picker.addOnPositiveButtonClickListener { selection ->
                        CnStatusUiHandler(fragment, 2)(selection)
                    }
                }
            }
            1 -> {
                AppLogger.log("fake data size setupListener: ${value as Int?}")
                // Size 0 hides the progress bar and shows the empty text; any other size, including
                // null, hides the text.
                val size = value as Int?
                if (size == 0) {
                    fragment.binding!!.progressBar.setGone()
                    fragment.binding!!.textView.showView()
                }
                else fragment.binding!!.textView.setGone()
            }
            else -> run {
                // Kind 2 needs a non-null pair, because a null value throws at the !! below.
                value as Pair<Long, Long>?
                val s = value!!.formatDateRange()
                // The loader runs in the view lifecycle scope, so collection stops when the
                // fragment's view is destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    CnListLoader(fragment, s).run(this)
                }
                // hasLoaded is cleared right after the launch rather than after loading, so the
                // picker can be reopened while the list is still loading.
                fragment.hasLoaded = false
            }
        }
        return Unit
    }
}
