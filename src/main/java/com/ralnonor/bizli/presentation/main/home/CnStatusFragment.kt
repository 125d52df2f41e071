package com.ralnonor.bizli.presentation.main.home

import app.history.ui.HistoryListAdapter
import android.content.Context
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
import app.media.setClickListenerWithTouch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import state.HistoryApp
import viewmodel.HomeViewModel

class CnStatusFragment : Fragment() {

    var binding: CnStatusBinding? = null

    var adapter: HistoryListAdapter? = null

    var hasLoaded = false

    val viewModel: HomeViewModel by activityViewModels()

    override fun onAttach(context: Context) {

        super.onAttach(context)

        // This collection starts at attach, before onViewCreated creates the adapter. Pages
        // emitted in between are dropped by the safe call.
        lifecycleScope.launch {

            viewModel.cnList.collectLatest { pagingData ->

                adapter?.submitData(pagingData)

            }

        }

    }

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

        binding!!.buttonRefresh.setClickListenerWithTouch {

            // This text stays until HistoryApp.fetchState next emits and "Fetch Completed"
            // replaces it.
            binding?.textView?.text = "Refreshing Data, please wait..."

            viewModel.getDealerCnList()

        }

        HistoryApp.fetchState.observe(viewLifecycleOwner) {

            binding?.textView?.text = "Fetch Completed"

        }

        // The adapter must exist before the collectors below start, or their safe calls skip
        // submitData.
        adapter = HistoryListAdapter(binding!!)

        binding!!.recyclerView.adapter = adapter

        lifecycleScope.launch {

            // collectLatest drops an unfinished submission when newer paging data arrives.
            viewModel.cnList.collectLatest { pagingData ->

                adapter?.submitData(pagingData)

            }

        }

        lifecycleScope.launch {

            // The spinner follows only the refresh load state; append and prepend loads do not
            // show it.
            adapter?.loadStateFlow?.collectLatest { loadState ->

                binding?.progressBar?.isVisible = loadState.refresh is LoadState.Loading

            }

        }

    }


}
