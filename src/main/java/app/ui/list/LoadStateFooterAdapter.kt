package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import app.util.AppLogger as Logger
import com.ralnonor.bizli.databinding.LoadStateFooterBinding

/**
 * The paging footer: one status row while a page loads or after it failed (LoadStateAdapter shows
 * the row only for Loading and Error), with a retry button.
 */
class LoadStateFooterAdapter(private val retryCallback: RetryCallback) : LoadStateAdapter<LoadStateViewHolder>() {

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        Logger.debug("loadState_generic: $loadState")
        val binding = holder.binding
        binding.progressBarLayout.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        binding.errorMsg.visibility = if (loadState !is LoadState.Error) View.GONE else View.VISIBLE
        binding.retryButton.visibility = binding.errorMsg.visibility
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder =
        LoadStateViewHolder(LoadStateFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false), retryCallback)
}
