package app.product.ui;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.bindings.ViewModelDelegate;

public final class EditorHolder extends RecyclerView.ViewHolder {
    public final MessageLongClickListener holder;
    public final ViewModelDelegate binding;
    public final int titleSize;
    public final int subtitleSize;
    public final int iconSize;

    /**
     * binding.root must be a LinearLayout. The three sizes are read once per holder, from the same
     * ids ContainerHolder uses.
     */
    public EditorHolder(MessageLongClickListener holder, ViewModelDelegate binding, Context ctx) {
        super((LinearLayout) binding.root);
        this.holder = holder;
        this.binding = binding;
        this.titleSize = G.b_2.a(ctx, 2131101104);
        this.subtitleSize = G.b_2.a(ctx, 2131101095);
        this.iconSize = G.b_2.a(ctx, 2131099686);
    }
}
