/*
 * Builds one banner page by hand: onCreateView inflates the layout and looks up its image and card
 * by resource id, and onViewCreated observes the activity-scoped banner list so BannerObserver can
 * fill the page. The companion index is shared by every page and picks which banner each one
 * shows.
 */
package app.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import app.main.jobs.HomeViewModel
import com.ralnonor.bizli.databinding.BannerPageBinding
import com.google.android.material.card.MaterialCardView
import com.ralnonor.bizli.R

class BannerFragment : Fragment() {
    companion object {
        /**
         * BannerObserver reads and advances this on each non-empty list, and it holds one value
         * for all instances, so pages show the banners in turn.
         */
        var currentIndex = 0
    }

    /**
     * Assigned only in onCreateView, so reading it before then throws.
     */
    lateinit var binding: BannerPageBinding
    val viewModel: HomeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.banner_card, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = 2131427475
        val image = ViewBindings.findChildViewById<ImageView>(view, 2131427475)
        if (image != null) {
            missingId = 2131427556
            val card = ViewBindings.findChildViewById<MaterialCardView>(view, 2131427556)
            if (card != null) {
                val root = view as FrameLayout
                binding = BannerPageBinding(root, image, card)
                return root
            }
        }
        // Reached when either lookup returns null, and missingId then names the view that failed.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val homeViewModel = viewModel
        // Tying the observer to the view lifecycle stops the updates once the view is destroyed.
        val owner = viewLifecycleOwner
        val observer = BannerObserver(
            this
        )
        val bannerListLiveData = homeViewModel.bannerListLiveData
        bannerListLiveData.observe(
            owner,
            observer
        )
    }
}
