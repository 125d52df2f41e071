/*
 * Shows paged technician rows. PagingDataAdapter supplies the items and uses
 * TechnicianDiffCallback to diff them. Each bind fills a TechnicianRowBinding, picks a random
 * palette color for the icon tint and color strip, and attaches a ClickHandler to the click area.
 * The call action is handed to each view holder.
 */
package app.ui.list

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import app.auth.reset.ClickHandler
import app.media.setClickListenerWithTouch
import app.model.TechnicianResponseModel.TechnicianPageData.TechnicianData
import androidx.paging.PagingDataAdapter
import com.ralnonor.bizli.databinding.TechnicianRowBinding
import com.ralnonor.bizli.presentation.main.home.technicianList.TechnicianCallAction

class TechnicianAdapter(private val onCallClick: TechnicianCallAction) : PagingDataAdapter<TechnicianData, TechnicianViewHolder>(DIFF_CALLBACK) {

    private val colors = listOf(
            Color.parseColor("#E52020"),
            Color.parseColor("#FBA518"),
            Color.parseColor("#F9CB43"),
            Color.parseColor("#A89C29"),
            Color.parseColor("#DE3163"),
            Color.parseColor("#CCDF92"),
            Color.parseColor("#E2E0C8"),
            Color.parseColor("#4c8f57"))
    companion object {
        // One instance is shared by every TechnicianAdapter.
        val DIFF_CALLBACK = TechnicianDiffCallback()
    }

    override fun onBindViewHolder(holder: TechnicianViewHolder, position: Int) {
        val item = getItem(position)
        // A color is drawn on every bind, so the same technician can show a different color after
        // scrolling; the icon and the strip share it.
        val color = colors.random()
        // getItem gives null for placeholders, and such a row keeps whatever its recycled holder
        // last showed.
        if (item != null) {
            holder.binding.run {

                image.setColorFilter(color)
                name.text = item.name
                contact.text = item.phone
                address.text = item.address
                items.text = item.district
                colorView.setBackgroundColor(color)

                clickArea.setClickListenerWithTouch(ClickHandler(21, item, holder))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TechnicianViewHolder {
        return TechnicianViewHolder(
                TechnicianRowBinding.inflate(LayoutInflater.from(parent.context), parent, false), onCallClick)
    }
}
