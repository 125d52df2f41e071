package app.product.ui;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnonor.bizli.databinding.ProductRowBinding;

public final class HeaderHolder extends RecyclerView.ViewHolder {
    public final HistoryAdapter model;
    public final ProductRowBinding binding;

    /**
     * binding.root must be a LinearLayout, or the super call throws ClassCastException.
     */
    public HeaderHolder(HistoryAdapter model, ProductRowBinding binding, Context ctx) {
        super((LinearLayout) binding.root);
        this.model = model;
        this.binding = binding;
    }
}
