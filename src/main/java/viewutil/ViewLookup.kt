package viewutil

import android.view.View
import androidx.viewbinding.ViewBindings

/** The chat screens' view lookup: a child of [view] by id, or null. */
object ViewLookup {
    fun find(view: View, id: Int): View? = ViewBindings.findChildViewById(view, id)
}
