package viewutil

import android.view.View
import androidx.viewbinding.ViewBindings

/** The child lookup the inline bindings use, by the name their code calls it. */
object ViewFinder {
    @JvmStatic
    fun <T : View> findChildViewById(view: View, id: Int): T? = ViewBindings.findChildViewById(view, id)

    @JvmStatic
    fun find(view: View, id: Int): View? = findChildViewById(view, id)
    @JvmStatic
    fun findView(view: View, id: Int): View? = findChildViewById(view, id)
    @JvmStatic
    fun findChildView(view: View, id: Int): View? = findChildViewById(view, id)
}
