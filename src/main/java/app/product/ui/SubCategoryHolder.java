package app.product.ui;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.ralnonor.bizli.R;

import com.ralnonor.bizli.databinding.SubCategoryRowBinding;

public final class SubCategoryHolder extends RecyclerView.ViewHolder {
    public final CategoryListAdapter holder;
    public final SubCategoryRowBinding binding;
    public final int brandColor;
    public final int chipLightColor;
    public final int darkTextColor;

    /**
     * binding.root must be a FrameLayout. The three sizes use the same ids as CategoryHolder, so a
     * change to one should be checked in both.
     */
    public SubCategoryHolder(CategoryListAdapter holder, SubCategoryRowBinding binding, Context ctx) {
        super((FrameLayout) binding.root);
        this.holder = holder;
        this.binding = binding;
        this.brandColor = ContextCompat.getColor(ctx, R.color.store_brand);
        this.chipLightColor = ContextCompat.getColor(ctx, R.color.store_chip_light);
        this.darkTextColor = ContextCompat.getColor(ctx, R.color.store_text_dark);
    }
}
