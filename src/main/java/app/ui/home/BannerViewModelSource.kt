/*
 * Returns the activity's view-model store for case 0, its creation extras for case 1 and its
 * default factory for any other index, which are the inputs for looking up a view model scoped to
 * the BannerFragment's activity.
 */
package app.ui.home

class BannerViewModelSource(
    private val fragment: BannerFragment,
    private val caseIndex: Int
) : () -> Any {

    override fun invoke(): Any {
        when (caseIndex) {
            0 -> {
                return fragment.requireActivity().viewModelStore
            }

            1 -> {
                return fragment.requireActivity().defaultViewModelCreationExtras
            }

            else -> {
                return fragment.requireActivity().defaultViewModelProviderFactory
            }
        }
    }
}
