/*
 * Holds the footer binding and forwards each retry-button click to the RetryCallback, wiring the
 * listener once when the holder is created.
 */
package app.ui.list

import androidx.recyclerview.widget.RecyclerView
import app.technicianlist.ui.RetryCallback
import status.LoadStateFooterBinding

class LoadStateViewHolder(val binding: LoadStateFooterBinding, val retryCallback: RetryCallback) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.retryButton.setOnClickListener {
            retryCallback.invoke()
        }

    }

}
