package app.registration

import androidx.recyclerview.widget.RecyclerView
import app.model.ShowRoomsModel
import com.ralnonor.bizli.databinding.ShowroomPickRowBinding

/** A showroom row of the registration picker; a tap hands its showroom to onSelect. */
class ShowroomPickViewHolder(
    val binding: ShowroomPickRowBinding,
    private val onItemSelected: (ShowRoomsModel.ShowRoomsData) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    fun onSelect(item: ShowRoomsModel.ShowRoomsData) = onItemSelected(item)
}
