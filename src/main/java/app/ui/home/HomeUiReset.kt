/*
 * Clears the view model's token and hides the transfer, scan and notification-count controls and
 * the balance card.
 */
package app.ui.home

import android.view.View
import app.media.setGone
import com.ralnonor.bizli.presentation.main.home.HomeFragment

suspend inline fun HomeUiReset(homeFragment: HomeFragment) {
    homeFragment.run {

        viewModel.updateToken(null)
        setGone(binding.transferButton)
        setGone(binding.scanButton)
        setGone(binding.notificationCountCard)
        binding.balanceCard.visibility = View.INVISIBLE
    }
}
