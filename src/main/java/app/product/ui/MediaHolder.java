package app.product.ui;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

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
        this.titleSize = G.b_2.a(ctx, 2131100690);
        this.subtitleSize = G.b_2.a(ctx, 2131101076);
        this.iconSize = G.b_2.a(ctx, 2131100025);
    }
}
