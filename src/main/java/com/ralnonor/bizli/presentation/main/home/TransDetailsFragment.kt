/*
 * Shows a transaction details screen backed by the activity-scoped HomeViewModel. On attach it
 * starts a TransactionReportLoader on the view model's scope on the IO dispatcher, passing the
 * current user's token. onCreateView builds TransDetailsBinding by hand from the child views it
 * finds. onViewCreated then wires the back button and sends pointUpdateLiveData updates to a
 * TransDetailsStateHandler. The binding is non-null only between onCreateView and onDestroyView.
 */
package com.ralnonor.bizli.presentation.main.home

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
import androidx.viewbinding.ViewBindings
import com.ralnonor.bizli.databinding.TransDetailsBinding
import app.ui.home.TransDetailsStateHandler
import app.media.setClickListenerWithTouch
import app.chat.callbacks.ObserverFunctionAdapter
import app.main.jobs.TransactionReportLoader
import viewmodel.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TransDetailsFragment : Fragment() {

    /**
     * Null outside the view's lifetime: it is set in onCreateView and cleared in onDestroyView.
     */
    @JvmField
    var binding: TransDetailsBinding?=null
    /**
     * Scoped to the host activity, so every fragment of that activity that uses activityViewModels
     * sees this same HomeViewModel instance, with its user and LiveData.
     */
    private val viewModel: HomeViewModel by activityViewModels()

    @Override
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val homeViewModel = viewModel
        // userLiveData may have no value yet. The token is then null, which is refused as
        // Unauthorized.
        val user = homeViewModel.userLiveData.value
        val token = user?.token
        // The load runs in the view model's scope, not the fragment's, so detaching this fragment
        // does not cancel it. The token is read once here, so a user that arrives later does not
        // restart the load.
        homeViewModel.viewModelScope.launch(Dispatchers.IO) { TransactionReportLoader(homeViewModel, token)() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = layoutInflater.inflate(2131624023, container, false)
        // missingId is set to the id about to be looked up before each lookup, so when a lookup
        // fails the exception below names exactly that view.
        var missingId = 2131427523
        val backButton = ViewBindings.findChildViewById<ImageView>(view, 2131427523)
        if (backButton != null) {
            missingId = 2131427620
            val titleText = ViewBindings.findChildViewById<TextView>(view, 2131427620)
            if (titleText != null) {
                missingId = 2131428025
                val firstValueText = ViewBindings.findChildViewById<TextView>(view, 2131428025)
                if (firstValueText != null) {
                    missingId = 2131428026
                    val secondValueText = ViewBindings.findChildViewById<TextView>(view, 2131428026)
                    if (secondValueText != null) {
                        missingId = 2131428027
                        val thirdValueText = ViewBindings.findChildViewById<TextView>(view, 2131428027)
                        if (thirdValueText != null) {
                            missingId = 2131428029
                            val fourthValueText = ViewBindings.findChildViewById<TextView>(view, 2131428029)
                            if (fourthValueText != null) {
                                missingId = 2131428180
                                // This view must exist, but it is not kept in the binding.
                                if (ViewBindings.findChildViewById<TextView>(view, 2131428180) != null) {
                                    // The cast assumes the layout's top element is a FrameLayout;
                                    // any other root throws ClassCastException.
                                    val root = view as FrameLayout
                                    binding = TransDetailsBinding(root, backButton, titleText, firstValueText, secondValueText, thirdValueText, fourthValueText)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if titleText is absent, missingId
        // still holds the id set just before that lookup, and the message carries its resource
        // name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view tree while the
        // fragment itself lives on, for example on the back stack.
        binding = null
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The assertion holds because onCreateView either set binding or threw before this runs.
        val binding = this.binding!!
        binding.backButton.setClickListenerWithTouch(TransDetailsStateHandler(this, 1))
        // Bound to viewLifecycleOwner, so the observer is removed with the view and added again on
        // the next view creation, rather than stacking up.
        viewModel.pointUpdateLiveData.observe(viewLifecycleOwner, ObserverFunctionAdapter(7, TransDetailsStateHandler(this, 0)))
    }
}
