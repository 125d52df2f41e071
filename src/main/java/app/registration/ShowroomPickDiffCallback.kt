package app.registration

import androidx.recyclerview.widget.DiffUtil
import app.model.ShowRoomsModel

class ShowroomPickDiffCallback : DiffUtil.ItemCallback<ShowRoomsModel.ShowRoomsData>() {

    override fun areItemsTheSame(
        oldItem: ShowRoomsModel.ShowRoomsData,
        newItem: ShowRoomsModel.ShowRoomsData
    ): Boolean = oldItem.id == newItem.id

    /**
     * Contents are compared field by field, so a change to any field of an item with the same
     * id rebinds its row.
     */
    override fun areContentsTheSame(
        oldItem: ShowRoomsModel.ShowRoomsData,
        newItem: ShowRoomsModel.ShowRoomsData
    ): Boolean = oldItem == newItem

}
