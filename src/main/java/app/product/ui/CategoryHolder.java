/*
 * View holder for a top-level category row, created by CategoryListAdapter when categoryLevel is
 * 0; it keeps that adapter, the row binding and three colours resolved once, which the adapter's
 * bind swaps between title text and card background to show selection.
 */
package app.product.ui;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.ralnonor.bizli.R;

import com.ralnonor.bizli.databinding.CategoryRowBinding;

public final class CategoryHolder extends RecyclerView.ViewHolder {
    public final CategoryListAdapter holder;
    public final CategoryRowBinding binding;
    public final int brandColor;
    /**
     * Title colour when selected, card colour when not.
     */
    public final int chipLightColor;
    /**
     * Title colour of an unselected row.
     */
    public final int darkTextColor;

    /**
     * binding.root must be a LinearLayout. The three sizes are read once per holder, from the same
     * ids SubCategoryHolder uses.
     */
    public CategoryHolder(CategoryListAdapter holder, CategoryRowBinding binding, Context ctx) {
        super((LinearLayout) binding.root);
        this.holder = holder;
        this.binding = binding;
        this.brandColor = ContextCompat.getColor(ctx, R.color.store_brand);
        this.chipLightColor = ContextCompat.getColor(ctx, R.color.store_chip_light);
        this.darkTextColor = ContextCompat.getColor(ctx, R.color.store_text_dark);
    }
}
