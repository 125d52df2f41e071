/*
 * Handles program-screen events chosen by caseIndex. Case 0 takes the ApiResult of the program
 * list and shows it, case 1 takes the banner list and sets up the pager with a timed slideshow,
 * and any other case navigates up. The first two cases read the fragment's binding with !!, so
 * they must run only while the view exists.
 */
package app.ui.home

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.history.ui.BannerPagerAdapter
import app.history.ui.BannerSlideshow
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.logWithTag
import app.media.setInvisible
import app.media.showErrorFragmentToast
import app.media.showInfoFragmentToast
import app.media.showView
import app.model.ProgramInfo
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.home.ProgramFragment
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProgramFragmentActions(
    private val fragment: ProgramFragment,
    private val caseIndex: Int
) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        when (caseIndex) {
            0 -> {
                val result = arg as ApiResult;
                logWithTag("viewModel.programList.observe1", "ooo")

                when (result) {
                    is MessageError -> {
                        // The progress bar hides and the empty text shows, so an error leaves an
                        // empty screen with a toast.
                        fragment.binding!!.progressBar.setInvisible()
                        fragment.binding!!.emptyText.showView()
                        fragment.showErrorFragmentToast(result.message)
                    }

                    is LoadingState -> {
                        // An expired session sends the user to LoginActivity and finishes the
                        // current activity.
                        fragment.showInfoFragmentToast("Season Expired")
                        fragment.startActivity(
                            Intent(
                                fragment.requireContext(),
                                LoginActivity::class.java
                            )
                        )
                        fragment.activity?.finish()
                    }

                    is SuccessResult -> {
                        fragment.binding!!.progressBar.setInvisible()
                        // The empty check uses the full list, before the filter below is applied.
                        if ((result.data as List<*>).isEmpty())
                            fragment.binding!!.emptyText.showView()
                        else
                            fragment.binding!!.emptyText.setInvisible()

                        // Only items whose bannerType is "text" become rows, so types text, image,
                        // text give an adapter of 2 items.
                        fragment.binding!!.recyclerView.adapter = ProgramListAdapter((result.data as List<*>).filter { (it as ProgramInfo).bannerType == "text" })
                    }
                }
            }

            1 -> {
                val bannerList = arg as List<*>;
                if (bannerList.isNotEmpty()) {
                    // The pager adapter is built for the fragment that owns the binding's root
                    // view.
                    val adapter = BannerPagerAdapter(fragment.binding!!.root.findFragment<Fragment>())
                    val viewPager = fragment.binding!!.viewPager
                    viewPager.adapter = adapter
                    val owner = fragment.viewLifecycleOwner
                    val interval = 5.toDuration(DurationUnit.SECONDS)
                    // Only one slideshow runs at a time
                    BannerSlideshow.slideshowJob?.cancel()
                    // The job is kept in the shared BannerSlideshow, so the next banner list
                    // cancels this one first.
                    BannerSlideshow.slideshowJob = owner.lifecycleScope.launch {
                        // Advances the pager every interval while the view is resumed
                        owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                            while (true) {
                                delay(interval)
                                val itemCount = viewPager.adapter?.itemCount ?: 0
                                if (itemCount > 0) {
                                    // Example: with 4 pages and the pager on page 3, (3 + 1) % 4
                                    // moves it back to page 0.
                                    viewPager.currentItem = (viewPager.currentItem + 1) % itemCount
                                }
                            }
                        }
                    }
                } else {
                    // With no banners the adapter is removed, and a slideshow still running on
                    // this pager then sees itemCount 0 and stays put.
                    fragment.binding!!.viewPager.adapter = null
                }
            }

            else -> {
                // Every other caseIndex goes back up the navigation stack.
                fragment.findNavController().navigateUp()
            }
        }
        return Unit
    }
}
