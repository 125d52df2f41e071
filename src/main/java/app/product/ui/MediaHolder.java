package app.product.ui;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import app.items.MediaItemBinding;

public final class MediaHolder extends RecyclerView.ViewHolder {
    public final MediaItemBinding binding;
    public final int titleSize;
    public final int subtitleSize;
    public final int iconSize;

    /**
     * binding.root must be a FrameLayout. Unlike EditorHolder and ContainerHolder, the three sizes
     * here read their own ids.
     */
    public MediaHolder(MediaItemBinding binding, Context ctx) {
        super((FrameLayout) binding.root);
        this.binding = binding;
        this.titleSize = ContextCompat.getColor(ctx, 2131100690);
        this.subtitleSize = ContextCompat.getColor(ctx, 2131101076);
        this.iconSize = ContextCompat.getColor(ctx, 2131100025);
    }
}
