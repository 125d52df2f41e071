/*
 * Shows a list of ShowRoomsData as rows in a RecyclerView. ListAdapter diffs submitted lists
 * through ShowroomDiffCallback. onCreateViewHolder inflates a row and gives the holder both
 * callbacks, and onBindViewHolder fills the text fields, sets the row and call-button click
 * handlers and tints the row with a random color.
 */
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

class ShowroomAdapter(
  private val onClickListener: ShowroomsFragmentCallback,
  private val onCallClickListener: ShowroomsFragmentCallback,
) : ListAdapter<ShowRoomsData, ShowroomViewHolder>(diffCallback) {

  /**
   * The eight fixed colors that onBindViewHolder picks from on each bind.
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

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowroomViewHolder {
    val binding = ShowroomRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ShowroomViewHolder(binding, onClickListener, onCallClickListener)
  }

  override fun onBindViewHolder(holder: ShowroomViewHolder, position: Int) {
    val showroom = getItem(position)
    // Picked once per bind so colorIcon and colorView match within a row; a rebound row may get a
    // different color than before.
    val randomColor = colors.random()
    showroom!!.apply {
      with(holder.binding) {
        showroomName.text = showroom.showroomName
        managerPhone.text = showroom.managerPhone
        managerEmail.text = showroom.managerEmail
        address.text = showroom.address
        colorIcon.setColorFilter(randomColor)

        // Row clicks and call-button clicks use separate handler objects, each given this showroom
        // and holder.
        holder.itemView.setOnClickListener(ClickDispatcher(6, holder, showroom))

        colorView.setBackgroundColor(randomColor)
        colorIcon.setImageDrawable(ContextCompat.getDrawable(root.context, R.drawable.ic_chat))

        callButton.setClickListenerWithTouch(ClickHandler(20, showroom, holder))
      }
    }
  }

  companion object {
    /**
     * A single callback object shared by every ShowroomAdapter instance.
     */
    private val diffCallback = ShowroomDiffCallback()
  }
}
