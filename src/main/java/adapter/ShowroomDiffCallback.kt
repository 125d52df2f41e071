package adapter

import androidx.recyclerview.widget.DiffUtil
import app.model.ShowRoomsModel.ShowRoomsData

class ShowroomDiffCallback : DiffUtil.ItemCallback<ShowRoomsData>() {

  override fun areItemsTheSame(oldItem: ShowRoomsData, newItem: ShowRoomsData): Boolean {
    return oldItem.id == newItem.id
  }

  /**
   * Compares every field, so an item whose other fields change under the same id is rebound.
   */
  override fun areContentsTheSame(oldItem: ShowRoomsData, newItem: ShowRoomsData): Boolean {
    return oldItem == newItem
  }
}
