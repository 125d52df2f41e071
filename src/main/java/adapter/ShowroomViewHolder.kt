package adapter

import androidx.recyclerview.widget.RecyclerView
import app.model.ShowRoomsModel.ShowRoomsData
import app.showrooms.home.ShowroomsFragmentCallback
import com.ralnonor.bizli.databinding.ShowroomRowBinding

/** A showroom row: a tap opens its technicians (onSelect), the call button dials the manager (onCallClick). */
class ShowroomViewHolder(
    val binding: ShowroomRowBinding,
    private val onClick: ShowroomsFragmentCallback,
    val onCallClick: ShowroomsFragmentCallback,
) : RecyclerView.ViewHolder(binding.root) {

    fun onSelect(showroom: ShowRoomsData) = onClick.invoke(showroom)
}
