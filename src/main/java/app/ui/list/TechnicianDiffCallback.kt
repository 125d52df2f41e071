/*
 * Tells DiffUtil that two technicians are the same entry when their phones match, and that nothing
 * changed only when the whole objects are equal.
 */
package app.ui.list

import androidx.recyclerview.widget.DiffUtil
import app.model.TechnicianResponseModel.TechnicianPageData.TechnicianData

class TechnicianDiffCallback : DiffUtil.ItemCallback<TechnicianData>() {

    override fun areContentsTheSame(
        oldItem: TechnicianData,
        newItem: TechnicianData,
    ): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(
        oldItem: TechnicianData,
        newItem: TechnicianData,
    ): Boolean {
        return oldItem.phone == newItem.phone
    }


}
