package com.ralnonor.bizli.presentation.main.home

import app.history.ui.HistoryListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.ralnonor.bizli.databinding.CnStatusBinding
import app.chat.callbacks.ObserverFunctionAdapter
import viewmodel.HomeViewModel
import app.media.setClickListenerWithTouch
import app.paging.CnPagingSource
import app.ui.home.CnListLoader
import app.ui.home.CnStatusUiHandler
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class CnStatusFragment : Fragment() {

    var binding: CnStatusBinding? = null

    var adapter: HistoryListAdapter? = null

    var hasLoaded = false

    val viewModel: HomeViewModel by activityViewModels()

    override fun onCreateView(

        inflater: LayoutInflater,

        container: ViewGroup?,

        savedInstanceState: Bundle?,

    ): View {

        val binding = CnStatusBinding.inflate(inflater, container, false)

        this.binding = binding

        return binding.root

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Picks a date range (CnStatusUiHandler kind 0), which reloads the list for it.
        binding!!.buttonRefresh.setClickListenerWithTouch { CnStatusUiHandler(this, 0)(it) }

        // An empty first page shows the empty text.
        CnPagingSource.pageCountLiveData.observe(viewLifecycleOwner, ObserverFunctionAdapter(6) { CnStatusUiHandler(this, 1)(it) })

        // The adapter must exist before the loader starts, or its safe call skips submitData.
        adapter = HistoryListAdapter(binding!!)

        binding!!.recyclerView.adapter = adapter

        // One collection pages api/user-cn/list into the adapter, without a date range at first.
        viewLifecycleOwner.lifecycleScope.launch { CnListLoader(this@CnStatusFragment, null).run(this) }

        viewLifecycleOwner.lifecycleScope.launch {

            // The spinner follows only the refresh load state; append and prepend loads do not
            // show it.
            adapter?.loadStateFlow?.collectLatest { loadState ->

                binding?.progressBar?.isVisible = loadState.refresh is LoadState.Loading

            }

        }

    }


}
