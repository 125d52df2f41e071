/*
 * Wraps an ItemBinding as a RecyclerView row, with no adapter reference.
 */
package app.product.ui;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.views.ItemBinding;

public final class OrderedItemHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;

    public OrderedItemHolder(ItemBinding binding, Context ctx) {
        // The root must be a LinearLayout, or this cast throws.
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
