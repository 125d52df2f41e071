/*
 * View holder for a product row; ProductListAdapter creates it with itself as model and the
 * hand-built binding, then fills that binding on bind.
 */
package app.product.ui;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnonor.bizli.databinding.ProductRowBinding;

public final class ProductHolder extends RecyclerView.ViewHolder {
    /**
     * model holds the owning adapter, which bind passes to ClickDispatcher.
     */
    public final ProductListAdapter model;
    public final ProductRowBinding binding;

    /**
     * binding.root must be a LinearLayout, or the super call throws ClassCastException.
     */
    public ProductHolder(ProductListAdapter model, ProductRowBinding binding, Context ctx) {
        super((LinearLayout) binding.root);
        this.model = model;
        this.binding = binding;
    }
}
