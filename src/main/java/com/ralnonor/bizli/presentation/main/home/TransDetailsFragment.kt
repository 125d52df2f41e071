package com.ralnonor.bizli.presentation.main.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import com.ralnonor.bizli.databinding.TransDetailsBinding as ProgramBinding
import app.ui.home.TransDetailsStateHandler
import app.media.setClickListenerWithTouch
import app.model.User
import app.chat.callbacks.ObserverFunctionAdapter as ObserverAdapter
import app.main.jobs.AuthorizeRequestAction
import app.main.jobs.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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
        // userLiveData may have no value yet. The token is then null, which is refused as
        // Unauthorized.
        val user = homeViewModel.userLiveData.value as User?
        val token = user?.token
        // Runs in the view model's scope, so the work is not cancelled when this fragment or its
        // view is destroyed.
        homeViewModel.viewModelScope.launch(Dispatchers.IO) { AuthorizeRequestAction(homeViewModel, token)() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val newBinding = ProgramBinding.inflate(inflater, container, false)
        binding = newBinding
        return newBinding.root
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
        viewModel.pointUpdateLiveData.observe(viewLifecycleOwner, ObserverAdapter(7, TransDetailsStateHandler(this, 0)))
    }
}
