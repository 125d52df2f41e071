/*
 * Reacts to a tap on a category row. It collapses the adapter's category list, starts a coroutine
 * that loads products for the tapped entry, and records the new selection in the shared
 * ShopViewModel. Mode 0 loads top-level categories and hands the index to the view model. Other
 * modes load sub-categories, rewrite the selection flags in a copy of the view model's second
 * category list, and store that copy in saved state.
 */
package app.product.ui;

import app.main.jobs.ShopViewModel;

import app.model.CategoryInfo;

import app.media.UiUtilsKt;

import android.view.View;

import androidx.lifecycle.SavedStateHandle;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Handles taps on a category row. Mode 0 and every other mode take separate paths, and both need
 * holder to be a CategoryListAdapter or the cast throws.
 */
public final class CategoryClickListener implements View.OnClickListener {

    public final int mode;
    public final RecyclerView.Adapter holder;
    /**
     * Adapter position of the tapped row; at 0, neither branch passes the item's own id to the
     * loader.
     */
    public final int position;
    public final CategoryInfo item;

    public CategoryClickListener(RecyclerView.Adapter holder, int position, CategoryInfo item, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                CategoryListAdapter holder = (CategoryListAdapter) this.holder;
                UiUtilsKt.collapseAnimated(holder.getBindingProduct().categoryList);
                int position = this.position;
                if (position == 0) {
                    // Position 0 passes a null id to loadCategoryProducts, and every other row
                    // passes the item's id; each click launches on a new MainScope.
                    BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> LoadCategoryProductsKt.loadCategoryProducts(holder, null, continuation));
                } else {
                    BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> LoadCategoryProductsKt.loadCategoryProducts(holder, this.item.getId(), continuation));
                }
                // Runs as soon as launch returns, so the selection is made without waiting for the
                // product load to finish.
                holder.getViewModel().selectCategory(position);
                break;
            default:
                CategoryListAdapter holder2 = (CategoryListAdapter) this.holder;
                UiUtilsKt.collapseAnimated(holder2.getBindingProduct().categoryList);
                CategoryInfo item = this.item;
                CategoryInfo categoryInfo = null;
                int position2 = this.position;
                if (position2 == 0) {
                    // At position 0 the load uses the item's parent id, a nullable Integer that
                    // may be passed on as null.
                    Integer parentId = item.getParentId();
                    BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> LoadSubCategoryProductsKt.loadSubCategoryProducts(holder2, parentId, continuation));
                } else {
                    BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> LoadSubCategoryProductsKt.loadSubCategoryProducts(holder2, item.getId(), continuation));
                }
                ShopViewModel viewModel = holder2.getViewModel();
                List<CategoryInfo> list = (List) viewModel.getCategoryList2Data().getValue();
                // Copied into a new ArrayList so the edits below do not change the list held by
                // the LiveData; a null value leads straight to storing null.
                ArrayList arrayList = list != null ? new ArrayList((Collection) list) : null;
                SavedStateHandle savedState = viewModel.getSavedState();
                // Guards the set at position2: with 3 entries, positions 0 to 2 are edited, while
                // position 3 stores null instead.
                if (arrayList != null && arrayList.size() > position2) {
                    // Move the selection flag from the previously selected category to the clicked one
                    Iterator it = arrayList.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Object next = it.next();
                        if (((CategoryInfo) next).isSelected) {
                            categoryInfo = (CategoryInfo) next;
                            break;
                        }
                    }
                    CategoryInfo selected = categoryInfo;
                    int index = arrayList.indexOf(selected);
                    if (selected != null) {
                        // Cleared before the clicked slot is set, so tapping the row that is
                        // already selected leaves it selected; if none was selected, index is -1
                        // and is not used.
                        arrayList.set(index, CategoryInfo.withSelected(selected, false));
                    }
                    arrayList.set(position2, CategoryInfo.withSelected((CategoryInfo) arrayList.get(position2), true));
                    // With entry 0 selected and position 2 tapped, the saved list has entry 0
                    // unselected and entry 2 selected.
                    savedState.set("categoryList2", arrayList);
                    break;
                } else {
                    savedState.set("categoryList2", null);
                    break;
                }
        }
    }
}
