package technicians

import androidx.recyclerview.widget.RecyclerView
import com.ralnonor.bizli.databinding.ShowroomTechnicianRowBinding

/** A showroom technician's row; onCallClick gets the technician's phone (ClickHandler kind 19). */
class ShowroomTechnicianViewHolder(
    val binding: ShowroomTechnicianRowBinding,
    val onCallClick: (String) -> Unit,
) : RecyclerView.ViewHolder(binding.root)
