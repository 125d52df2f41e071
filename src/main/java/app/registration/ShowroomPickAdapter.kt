/*
 * Shows showroom rows in a RecyclerView list that is diffed by ShowroomPickDiffCallback. Each
 * bound row gets a ClickDispatcher of kind 0 carrying the row's holder and item, and selected
 * items get a different background. Rows are inflated from item_showroom and bound by hand: six
 * child ids are checked in a fixed order and the first one missing raises an exception naming its
 * resource.
 */
package app.registration

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings
import androidx.core.content.ContextCompat
import com.ralnonor.bizli.databinding.ShowroomPickRowBinding
import app.model.ShowRoomsModel
import com.ralnonor.bizli.R

class ShowroomPickAdapter(
    private val onSelect: (ShowRoomsModel.ShowRoomsData) -> Unit
) : ListAdapter<ShowRoomsModel.ShowRoomsData, ShowroomPickViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: ShowroomPickViewHolder, position: Int) {
        val item = getItem(position)
        // A new listener is set on every bind so it always carries the current item; a null item
        // shows a null name and the text "null" as the code.
        with(holder.binding) {
            (nameText as TextView).text = item?.showroomName
            (codeText as TextView).text = item?.code.toString()
            (root as ConstraintLayout).setOnClickListener(ClickDispatcher(0, holder, item))

            // Both branches set the background, so a recycled row that was highlighted loses it
            // when rebound to an unselected item.
            if (item?.isSelected == true) {
                Log.e("TAG", "bind: ${item.isSelected}")
                (container as ConstraintLayout).background =
                    ContextCompat.getDrawable(holder.itemView.context, R.drawable.background)
            } else {
                (container as ConstraintLayout).background =
                    ContextCompat.getDrawable(holder.itemView.context, R.drawable.rbox)
            }

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowroomPickViewHolder {
        // Passing false for attachToRoot lets the RecyclerView add the row itself while still
        // applying the parent's layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_showroom, parent, false)
        // Each required child view is looked up in turn; the first one missing is reported.
        var missingId = 2131428102
        val container = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131428102)
        if (container != null) {
            missingId = 2131428226
            if (ViewBindings.findChildViewById<TextView>(view, 2131428226) != null) {
                missingId = 2131428233
                val codeText = ViewBindings.findChildViewById<TextView>(view, 2131428233)
                if (codeText != null) {
                    missingId = 2131428234
                    val nameText = ViewBindings.findChildViewById<TextView>(view, 2131428234)
                    if (nameText != null) {
                        missingId = 2131428253
                        if (ViewBindings.findChildViewById<View>(view, 2131428253) != null) {
                            missingId = 2131428254
                            if (ViewBindings.findChildViewById<View>(view, 2131428254) != null) {
                                // Only four of the six views found go into the binding; the other
                                // two are checked for existence only.
                                return ShowroomPickViewHolder(
                                    ShowroomPickRowBinding(view as ConstraintLayout, container, codeText, nameText),
                                    onSelect
                                )
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the missing id into its package:type/name form for the exception
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")

    }

    companion object {
        /**
         * One shared callback instance serves every adapter.
         */
        val DIFF_CALLBACK = ShowroomPickDiffCallback()
    }
}
