package app.ui.list

import androidx.recyclerview.widget.RecyclerView
import com.ralnonor.bizli.databinding.TechnicianRowBinding
import com.ralnonor.bizli.presentation.main.home.technicianList.TechnicianCallAction

/** A technician's row of the paged list; onCallClick gets the phone (ClickHandler kind 21). */
class TechnicianViewHolder(
    val binding: TechnicianRowBinding,
    val onCallClick: TechnicianCallAction,
) : RecyclerView.ViewHolder(binding.root)
