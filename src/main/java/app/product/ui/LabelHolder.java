package app.product.ui;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.bindings.ViewModelDelegate;

public final class LabelHolder extends RecyclerView.ViewHolder {
    public final ViewModelDelegate binding;

    /**
     * binding.root must be a LinearLayout, or the super call throws.
     */
    public LabelHolder(ViewModelDelegate binding, Context ctx) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
