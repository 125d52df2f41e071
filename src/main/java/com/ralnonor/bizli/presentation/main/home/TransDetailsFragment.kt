package com.ralnonor.bizli.presentation.main.home

import X6.H_2
import X6.Q_2
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import databinding.ProgramBinding
import app.ui.home.TransDetailsStateHandler
import app.media.setClickListenerWithTouch
import app.model.User
import app.auth.viewmodel.ObserverAdapter
import viewmodel.HomeViewModel
import viewmodel.TransactionDetailsLoader

/**
 * Screen for one transaction's details. `binding` holds views only between onCreateView and
 * onDestroyView; outside that window it is null.
 */
class TransDetailsFragment : Fragment() {

    @JvmField
    var binding: ProgramBinding?=null
    /**
     * activityViewModels gives every fragment of the same activity one shared HomeViewModel
     * instance.
     */
    private val viewModel: HomeViewModel by activityViewModels()

    @Override
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val homeViewModel = viewModel
        // userLiveData may have no value yet. userId is then null and is passed on as it is.
        val user = homeViewModel.userLiveData.value as User?
        val userId = user?.id
        // Runs in the view model's scope, so the work is not cancelled when this fragment or its
        // view is destroyed.
        H_2.l(homeViewModel.viewModelScope, Q_2.b, null, TransactionDetailsLoader(homeViewModel, userId, null), 2)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(2131624023, container, false)
        // missingId always names the view being checked, so the exception reports the first absent
        // one.
        var missingId = 2131427523
        val backButton = T2.b_2.i(view, 2131427523) as ImageView?
        if (backButton != null) {
            missingId = 2131427620
            val titleText = T2.b_2.i(view, 2131427620) as TextView?
            if (titleText != null) {
                missingId = 2131428025
                val firstValueText = T2.b_2.i(view, 2131428025) as TextView?
                if (firstValueText != null) {
                    missingId = 2131428026
                    val secondValueText = T2.b_2.i(view, 2131428026) as TextView?
                    if (secondValueText != null) {
                        missingId = 2131428027
                        val thirdValueText = T2.b_2.i(view, 2131428027) as TextView?
                        if (thirdValueText != null) {
                            missingId = 2131428029
                            val fourthValueText = T2.b_2.i(view, 2131428029) as TextView?
                            if (fourthValueText != null) {
                                missingId = 2131428180
                                // This view must exist for the layout to be accepted, but it is
                                // not stored in the binding.
                                if ((T2.b_2.i(view, 2131428180) as TextView?) != null) {
                                    // Assumes the inflated root is a FrameLayout; any other root
                                    // type throws ClassCastException.
                                    val root = view as FrameLayout
                                    binding = ProgramBinding(root, backButton, titleText, firstValueText, secondValueText, thirdValueText, fourthValueText)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView either sets binding or throws, so it is non-null here.
        val binding = this.binding!!
        (binding.backButton as ImageView).setClickListenerWithTouch(TransDetailsStateHandler(this, 1))
        // Bound to viewLifecycleOwner, so the observer is removed with the view and is not added
        // twice when the view is recreated.
        viewModel.unreadCount.observe(viewLifecycleOwner, ObserverAdapter(7, TransDetailsStateHandler(this, 0)))
    }
}
