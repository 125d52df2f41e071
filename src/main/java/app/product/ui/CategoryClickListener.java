package app.product.ui;

import X6.E_2;
import X6.H_2;

import app.main.jobs.ShopViewModel;

import app.model.CategoryInfo;

import app.media.UiUtilsKt;

import android.view.View;

import androidx.lifecycle.d0;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f0_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Handles taps on a category row. Mode 0 and every other mode take separate paths, and both need
 * holder to be a MessageLongClickListener or the cast throws.
 */
public final class CategoryClickListener implements View.OnClickListener {

    public final int mode;
    public final f0_2 holder;
    public final int position;
    public final CategoryInfo item;

    public CategoryClickListener(f0_2 holder, int position, CategoryInfo item, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MessageLongClickListener holder = (MessageLongClickListener) this.holder;
                UiUtilsKt.collapseAnimated((RecyclerView) holder.binding.recyclerView);
                int position = this.position;
                // Position 0 passes null instead of the item's id.
                if (position == 0) {
                    H_2.l(E_2.b(), null, null, new ClearableField(holder, null, null), 3);
                } else {
                    H_2.l(E_2.b(), null, null, new ClearableField(holder, this.item.id, null), 3);
                }
                holder.viewModel.selectCategory(position);
                break;
            default:
                MessageLongClickListener holder2 = (MessageLongClickListener) this.holder;
                UiUtilsKt.collapseAnimated((RecyclerView) holder2.binding.recyclerView);
                CategoryInfo item = this.item;
                CategoryInfo categoryInfo = null;
                int position2 = this.position;
                // Position 0 passes the item's parent id instead of its own id.
                if (position2 == 0) {
                    Integer parentId = item.getParentId();
                    H_2.l(E_2.b(), null, null, new MessageTouchListener(holder2, parentId, null), 3);
                } else {
                    H_2.l(E_2.b(), null, null, new MessageTouchListener(holder2, item.id, null), 3);
                }
                ShopViewModel viewModel = holder2.viewModel;
                List<CategoryInfo> list = (List) viewModel.categoryList2Data.d();
                ArrayList arrayList = list != null ? D6.i_2.m0((Collection) list) : null;
                d0 savedState = viewModel.savedState;
                // If the list is absent or too short for the position, the saved "categoryList2"
                // entry is set to null instead.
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
                    // The old flag is cleared before the new one is set, so tapping the already
                    // selected row leaves it selected. Only the first selected item is cleared,
                    // and any later one keeps its flag. With none selected, index is -1 but never
                    // used.
                    CategoryInfo selected = categoryInfo;
                    int index = arrayList.indexOf(selected);
                    if (selected != null) {
                        arrayList.set(index, CategoryInfo.withSelected(selected, false));
                    }
                    arrayList.set(position2, CategoryInfo.withSelected((CategoryInfo) arrayList.get(position2), true));
                    savedState.e(arrayList, "categoryList2");
                    break;
                } else {
                    savedState.e(null, "categoryList2");
                    break;
                }
        }
    }
}
