/*
 * Binds each technician's name, phone and address into a row. A tap on the call button goes to
 * ClickHandler kind 19 with the item and its holder. ListAdapter diffs submitted lists off the
 * main thread using DIFF, which treats entries with equal phones as the same technician.
 */
package showroom.technician.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.auth.reset.ClickHandler
import app.media.setClickListenerWithTouch
import app.model.ShowroomWiseTechnicianResponse.ShowroomWiseTechnicianData
import com.ralnonor.bizli.databinding.ShowroomTechnicianRowBinding
import technicians.ShowroomTechnicianViewHolder

/** The technicians of one showroom (under the map and on the showroom's technician screen). */
class ShowroomTechnicianAdapter(
    private val onCallClick: (String) -> Unit,
) : ListAdapter<ShowroomWiseTechnicianData, ShowroomTechnicianViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ShowroomTechnicianViewHolder(
        ShowroomTechnicianRowBinding.inflate(LayoutInflater.from(parent.context), parent, false), onCallClick
    )

    override fun onBindViewHolder(holder: ShowroomTechnicianViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            name.text = item.name
            phone.text = item.phone
            address.text = item.address
            // A fresh handler is set on every bind, so a recycled row's button acts on its current
            // item.
            callButton.setClickListenerWithTouch(ClickHandler(19, item, holder))
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<ShowroomWiseTechnicianData>() {
            // Phone is the identity key, so two technicians sharing a number are treated as the
            // same item.
            override fun areItemsTheSame(oldItem: ShowroomWiseTechnicianData, newItem: ShowroomWiseTechnicianData) =
                oldItem.phone == newItem.phone

            override fun areContentsTheSame(oldItem: ShowroomWiseTechnicianData, newItem: ShowroomWiseTechnicianData) =
                oldItem == newItem
        }
    }
}
