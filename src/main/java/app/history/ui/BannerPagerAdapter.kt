package app.history.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.home.BannerFragment
import com.ralnonor.bizli.presentation.main.home.ProgramFragment
import kotlinx.coroutines.Job

/** One BannerFragment page per banner of the programs screen that hosts the pager. */
class BannerPagerAdapter(private val fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = (fragment as ProgramFragment).viewModel.bannerListLiveData.value?.size ?: 0

    override fun createFragment(position: Int): Fragment = BannerFragment()
}

/** The one running banner slideshow. */
object BannerSlideshow {
    var slideshowJob: Job? = null
}
