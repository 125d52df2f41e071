package binding

import android.view.View
import androidx.viewbinding.ViewBindings

/** ViewBindings' child lookup: the view with the id under root, or null. */
object ViewFinder {
    fun findView(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)
}
