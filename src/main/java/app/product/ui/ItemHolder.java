/*
 * Pairs an item row's ItemBinding with the ItemListAdapter passed in, using the binding's root as
 * the row view.
 */
package app.product.ui;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.ItemListAdapter;

import app.views.ItemBinding;

public final class ItemHolder extends RecyclerView.ViewHolder {
    public final ItemListAdapter category;
    public final ItemBinding binding;

    public ItemHolder(ItemListAdapter category, ItemBinding binding, Context ctx) {
        // binding.root must be a LinearLayout, or this cast throws ClassCastException.
        super((LinearLayout) binding.root);
        this.category = category;
        this.binding = binding;
    }
}
