/*
 * Fills a banner page each time the banner list changes: it takes the banner at the shared
 * BannerFragment index, loads its image, sets tap and long-press handlers on the card and then
 * advances the index.
 */
package app.ui.home

import androidx.lifecycle.Observer
import app.auth.reset.ClickHandler
import app.list.ui.BannerLongClickListener
import app.media.loadImageWithCache
import app.media.logWithTag
import app.media.setClickListenerWithTouch
import app.model.BannerItem

class BannerObserver(
    private val bannerFragment: BannerFragment
) : Observer<Any?> {

    override fun onChanged(bannerList: Any?) {
        val safeList = bannerList as List<*>?
        logWithTag("viewModel.programList.observe2", "ooo")
        // A null or empty list leaves the page and the index as they are.
        if (!safeList.isNullOrEmpty()) {
            val finalList = safeList.toList()
            // Example: with 3 banners and the index at 3, the index resets to 0 and the first
            // banner shows.
            if (BannerFragment.currentIndex >  finalList.lastIndex) BannerFragment.currentIndex = 0
            val bannerItem = finalList[BannerFragment.currentIndex] as BannerItem
            bannerFragment.binding.image.loadImageWithCache(bannerItem.image)
            bannerFragment.binding.card.setClickListenerWithTouch(ClickHandler(11, bannerItem, bannerFragment))
            bannerFragment.binding.card.setOnLongClickListener(BannerLongClickListener(1, bannerItem, bannerFragment))

            BannerFragment.currentIndex++
        }
    }
}
