package app.product.ui;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.bindings.ProgramBinding;

public final class ContainerHolder extends RecyclerView.ViewHolder {
    public final MessageLongClickListener holder;
    public final ProgramBinding binding;
    public final int titleSize;
    public final int subtitleSize;
    public final int iconSize;

    /**
     * binding.root must be a FrameLayout. The three sizes use the same ids as EditorHolder, so a
     * change to one should be checked in both.
     */
    public ContainerHolder(MessageLongClickListener holder, ProgramBinding binding, Context ctx) {
        super((FrameLayout) binding.root);
        this.holder = holder;
        this.binding = binding;
        this.titleSize = G.b_2.a(ctx, 2131101104);
        this.subtitleSize = G.b_2.a(ctx, 2131101095);
        this.iconSize = G.b_2.a(ctx, 2131099686);
    }
}
