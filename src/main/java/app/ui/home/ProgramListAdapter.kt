/*
 * Shows a fixed list in Android's built-in one-line layout, whose root view is a TextView. The
 * list is read as given, and the adapter never signals a change to it.
 */
package app.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.ProgramInfo

/** The text programs of the programs screen, one line of content each. */
class ProgramListAdapter(private val items: List<Any?>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = (items[position] as ProgramInfo).content
    }

    override fun getItemCount() = items.size
}
