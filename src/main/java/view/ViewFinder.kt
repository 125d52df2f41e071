package view

import android.view.View
import androidx.viewbinding.ViewBindings

/** The static form of ViewBindings.findChildViewById: a view under root with the id, or null. */
object ViewFinder {
    @JvmStatic
    fun <T : View> findChildViewById(root: View, id: Int): T? = ViewBindings.findChildViewById(root, id)
}
