/*
 * Shows the program screen. onCreateView checks for each required view and wraps them in binding.
 * onViewCreated wires the back button and observes program and banner data from the
 * activity-scoped HomeViewModel, then starts loadPrograms on an IO coroutine. binding is non-null
 * only from onCreateView until onDestroyView, and onViewCreated relies on that window.
 */
package com.ralnonor.bizli.presentation.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.ralnonor.bizli.R
import app.ui.home.ProgramFragmentActions
import com.ralnonor.bizli.databinding.ProgramScreenBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.chat.callbacks.ObserverFunctionAdapter
import app.media.setClickListenerWithTouch
import viewmodel.HomeViewModel

class ProgramFragment : Fragment() {
    val viewModel: HomeViewModel by activityViewModels()

    /**
     * Nullable so the views can be released in onDestroyView while the fragment itself stays
     * alive.
     */
    var binding: ProgramScreenBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            layoutInflater.inflate(R.layout.fragment_program, container, false)

        val btnBack = ViewBindings.findChildViewById<ImageButton>(view, R.id.btnBack)
            ?: throw missingView(view, R.id.btnBack)
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress)
            ?: throw missingView(view, R.id.progress)
        val emptyStateText = ViewBindings.findChildViewById<TextView>(view, R.id.category_empty)
            ?: throw missingView(view, R.id.category_empty)
        val recyclerView =
            ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
                ?: throw missingView(view, R.id.recyclerView)
        val dashboardViewPager =
            ViewBindings.findChildViewById<ViewPager2>(view, R.id.dashboardViewPager)
                ?: throw missingView(view, R.id.dashboardViewPager)

        // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
        val root = view as FrameLayout
        binding = ProgramScreenBinding(
            root,
            btnBack,
            progressBar,
            emptyStateText,
            recyclerView,
            dashboardViewPager
        )
        return root
    }

    // Exception raised when a required view is missing from the inflated layout.
    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the old view hierarchy be collected when the fragment
        // outlives its view, as on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The !! holds because onCreateView has already set binding; it would throw if reached
        // after onDestroyView.
        val it = binding!!
        setClickListenerWithTouch(
            it.btnBack,
            ProgramFragmentActions(this, 2)
        )

        // Both observers stop with the view lifecycle, not the fragment lifecycle: the program
        // result goes to action 0, the banners to the pager (action 1).
        viewModel.homeLiveData.observe(
            viewLifecycleOwner,
            ObserverFunctionAdapter(4,
                ProgramFragmentActions(this, 0)
            )
        )

        viewModel.bannerListLiveData.observe(
            viewLifecycleOwner,
            ObserverFunctionAdapter(4,
                ProgramFragmentActions(this, 1)
            )
        )

        val homeViewModel = viewModel
        // The token is read once from the current user value; with no user loaded yet it is null,
        // and loadPrograms receives null.
        val token = homeViewModel.userLiveData.value?.token
        // Both observers are attached above before the load starts, so the fragment is already
        // listening when its results arrive.
        homeViewModel.viewModelScope.launch(Dispatchers.IO) {
            homeViewModel.loadPrograms(token)
        }
    }
}
