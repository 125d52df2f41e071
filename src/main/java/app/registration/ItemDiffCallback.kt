package app.registration

import androidx.recyclerview.widget.DiffUtil
import app.model.ShowRoomsModel

class ItemDiffCallback : DiffUtil.ItemCallback<ShowRoomsModel.ShowRoomsData>() {

    override fun areItemsTheSame(
        oldItem: ShowRoomsModel.ShowRoomsData,
        newItem: ShowRoomsModel.ShowRoomsData
    ): Boolean = oldItem.id == newItem.id

    /**
     * Contents are compared by id alone, so a change to any other field of an item with the same
     * id does not rebind its row.
     */
    override fun areContentsTheSame(
        oldItem: ShowRoomsModel.ShowRoomsData,
        newItem: ShowRoomsModel.ShowRoomsData
    ): Boolean = oldItem.id == newItem.id

}
