package app.views

import android.view.View
import androidx.viewbinding.ViewBindings

/** Looks a child view up by id, as a generated view binding does; null when it is absent. */
object ViewFinder {
    @JvmStatic
    fun findChildView(view: View, id: Int): View? = ViewBindings.findChildViewById(view, id)
}
