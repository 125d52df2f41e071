package app.product.ui;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.views.ItemBinding;

public final class LabelHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;

    /**
     * binding.root must be a LinearLayout, or the super call throws.
     */
    public LabelHolder(ItemBinding binding, Context ctx) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
