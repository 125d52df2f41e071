/*
 * View holder for an order row: it keeps the row binding and three status colours, resolved from
 * ctx once when the holder is created rather than on each bind.
 */
package app.product.ui;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.ralnonor.bizli.R;

import app.items.MediaItemBinding;

public final class OrderHolder extends RecyclerView.ViewHolder {
    public final MediaItemBinding binding;
    /**
     * Each colour is a resolved ARGB int, not a resource id, so it can go straight to a setter
     * such as setTextColor.
     */
    public final int pendingColor;
    public final int canceledColor;
    public final int deliveredColor;

    /**
     * binding.root must be a FrameLayout. Unlike CategoryHolder and SubCategoryHolder, the three colours
     * here read their own ids.
     */
    public OrderHolder(MediaItemBinding binding, Context ctx) {
        super((FrameLayout) binding.root);
        this.binding = binding;
        this.pendingColor = ContextCompat.getColor(ctx, R.color.store_status_pending);
        this.canceledColor = ContextCompat.getColor(ctx, R.color.store_status_canceled);
        this.deliveredColor = ContextCompat.getColor(ctx, R.color.store_status_delivered);
    }
}
