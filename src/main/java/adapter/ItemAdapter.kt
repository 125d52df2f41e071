package adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import com.ralnonor.bizli.R
import app.auth.reset.ClickHandler
import com.ralnonor.bizli.databinding.ShowroomRowBinding
import app.media.setClickListenerWithTouch
import app.model.ShowRoomsModel.ShowRoomsData
import app.registration.ClickDispatcher
import app.showrooms.home.ShowroomsFragmentCallback

class ItemAdapter(
  private val onClickListener: ShowroomsFragmentCallback,
  private val onCallClickListener: ShowroomsFragmentCallback,
) : ListAdapter<ShowRoomsData, ItemViewHolder>(diffCallback) {

  /**
   * Row colors are chosen from this fixed palette, parsed once per adapter.
   */
  private val colors = listOf(
    Color.parseColor("#E52020"),
    Color.parseColor("#FBA518"),
    Color.parseColor("#F9CB43"),
    Color.parseColor("#A89C29"),
    Color.parseColor("#DE3163"),
    Color.parseColor("#CCDF92"),
    Color.parseColor("#E2E0C8"),
    Color.parseColor("#4c8f57")
  )

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
    val binding = ShowroomRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ItemViewHolder(binding, onClickListener, onCallClickListener)
  }

  override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
    val showrooms = getItem(position)
    // A new color is drawn on every bind, so a row can change color when rebound or scrolled back
    // into view.
    val randomColor = colors.random()
    // Throws if the list holds a null at this position.
    showrooms!!.apply {
      with(holder.binding) {
        showroomName.text = showrooms.showroomName
        managerPhone.text = showrooms.managerPhone
        managerEmail.text = showrooms.managerEmail
        address.text = showrooms.address
        // The icon tint and the background use the same pick, so they match within one row.
        colorIcon.setColorFilter(randomColor)

        holder.itemView.setOnClickListener(ClickDispatcher(6, holder, showrooms))

        colorView.setBackgroundColor(randomColor)
        // The color filter set above stays on the view, so this drawable is shown tinted.
        colorIcon.setImageDrawable(ContextCompat.getDrawable(root.context, R.drawable.ic_chat))

        callButton.setClickListenerWithTouch(ClickHandler(20, showrooms, holder))
      }
    }
  }

  companion object {
    private val diffCallback = ItemDiffCallback()
  }
}
