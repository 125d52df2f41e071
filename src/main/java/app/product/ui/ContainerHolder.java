package app.product.ui;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.ralnonor.bizli.databinding.SubCategoryRowBinding;

public final class ContainerHolder extends RecyclerView.ViewHolder {
    public final ProductItemAdapter holder;
    public final SubCategoryRowBinding binding;
    public final int titleSize;
    public final int subtitleSize;
    public final int iconSize;

    /**
     * binding.root must be a FrameLayout. The three sizes use the same ids as EditorHolder, so a
     * change to one should be checked in both.
     */
    public ContainerHolder(ProductItemAdapter holder, SubCategoryRowBinding binding, Context ctx) {
        super((FrameLayout) binding.root);
        this.holder = holder;
        this.binding = binding;
        this.titleSize = ContextCompat.getColor(ctx, 2131101104);
        this.subtitleSize = ContextCompat.getColor(ctx, 2131101095);
        this.iconSize = ContextCompat.getColor(ctx, 2131099686);
    }
}
