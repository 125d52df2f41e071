/*
 * Applies a list from an observed source to the home screen's RecyclerView by building a new
 * HomeBlockAdapter, then saves the list to AppPreferences. listRef holds the last list applied and
 * is shared across emissions, so a repeated equal list is skipped. The non-zero mode also
 * collapses or re-shows headerText and saves under a separate key, while mode 0 never touches the
 * header.
 */
package app.ui.home

import android.util.Log
import android.view.View
import app.store.AppPreferences
import app.list.ui.HomeBlockAdapter
import com.ralnonor.bizli.presentation.main.home.HomeFragment
import app.media.animateVisibility
import app.media.collapseAnimated
import kotlin.jvm.internal.Ref

// Mode 0 fills the home list, any other mode the child list.
class HomeListObserver(
    val fragment: HomeFragment,
    val listRef: Ref.ObjectRef<List<Any>?>,
    val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // This cast is unchecked: a value that is not a list throws ClassCastException, while null
        // passes through as null.
        val list = value as List<Any>?
        if (mode == 0) {
            // Kotlin != compares with equals, so an equal list doesn't rebuild the adapter. Null
            // or empty lists keep the current list.
            if (list != listRef.element && !list.isNullOrEmpty()) {
                listRef.element = list
                Log.e("TAG", "setupObserver: $list")
                fragment.binding.recyclerView.adapter = HomeBlockAdapter(
                    items = list,
                    navController = fragment.navController,
                    activity = fragment.requireActivity(),
                    mainViewModel = fragment.viewModel,
                    appPref = AppPreferences.preferenceStore,
                    lifecycleOwner = fragment.viewLifecycleOwner,
                    onItemClicked = HomeClickHandler(fragment, 0)
                )
                AppPreferences.preferenceStore.saveObject(listRef.element, "homeItemList")
            }
            // Mode 0 stops here, so the child-list steps below never run for it.
            return
        }

        // Only null collapses the header; an empty list leaves it as it is.
        if (list == null) {
            fragment.binding.headerText.collapseAnimated()
        }

        if (list == null || list == listRef.element || list.isEmpty()) {
            return
        }

        // A header that is visible but has zero height counts as hidden, so it is animated back
        // in.
        if (fragment.binding.headerText.run { visibility != View.VISIBLE } ||
            fragment.binding.headerText.run { height == 0 && visibility == View.VISIBLE }
        ) {
            fragment.binding.headerText.animateVisibility { }
        }

        listRef.element = list
        fragment.binding.recyclerView.adapter = HomeBlockAdapter(
            items = list,
            navController = fragment.navController,
            activity = fragment.requireActivity(),
            mainViewModel = fragment.viewModel,
            appPref = AppPreferences.preferenceStore,
            lifecycleOwner = fragment.viewLifecycleOwner,
            onItemClicked = HomeClickHandler(fragment, 1)
        )
        AppPreferences.preferenceStore.saveObject(listRef.element, "homeItemChildList")
    }
}
