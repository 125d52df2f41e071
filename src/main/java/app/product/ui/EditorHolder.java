package app.product.ui;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.ralnonor.bizli.databinding.CategoryRowBinding;

public final class EditorHolder extends RecyclerView.ViewHolder {
    public final ProductItemAdapter holder;
    public final CategoryRowBinding binding;
    public final int titleSize;
    public final int subtitleSize;
    public final int iconSize;

    /**
     * binding.root must be a LinearLayout. The three sizes are read once per holder, from the same
     * ids ContainerHolder uses.
     */
    public EditorHolder(ProductItemAdapter holder, CategoryRowBinding binding, Context ctx) {
        super((LinearLayout) binding.root);
        this.holder = holder;
        this.binding = binding;
        this.titleSize = ContextCompat.getColor(ctx, 2131101104);
        this.subtitleSize = ContextCompat.getColor(ctx, 2131101095);
        this.iconSize = ContextCompat.getColor(ctx, 2131099686);
    }
}
