/*
 * Shows a paged, searchable list of technicians. Typed search text feeds a MutableStateFlow, and
 * each new query cancels the previous collection. The view model's paged data for the new query is
 * then submitted to the adapter. The adapter's refresh load state toggles the progress view, and
 * its footer is wired to retry. The call permission launcher reads phoneNumber through a lambda,
 * so it sees the value stored when the result arrives, not the value at registration.
 */
package com.ralnonor.bizli.presentation.main.home.technicianList

import app.ui.list.TechnicianAdapter
import app.ui.list.ItemListAdapter
import app.ui.list.withLoadStateFooter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import app.state.CallPermissionCallback
import com.ralnonor.bizli.BizliCableApplication
import contracts.PermissionContract
import dagger.hilt.android.AndroidEntryPoint
import com.ralnonor.bizli.databinding.TechnicianFragmentBinding
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.media.setClickListenerWithTouch

@AndroidEntryPoint
class TechnicianFragment : Fragment() {

    private val viewModel: TechnicianListViewModel by viewModels { BizliCableApplication.application.viewModelFactory }
    /**
     * Lazy so the call action is built once, when the list is first set up in onViewCreated.
     */
    val technicianAdapter by lazy { TechnicianAdapter(TechnicianCallAction(this)) }
    private lateinit var binding: TechnicianFragmentBinding
    private var pendingQuery: String? = null
    var searchText = ""
    /** The number to dial once CALL_PHONE is granted. */
    var phoneNumber: String? = null
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created; registering later in the lifecycle throws.
     */
    val callPermissionLauncher = registerForActivityResult(PermissionContract(), CallPermissionCallback(this) { phoneNumber })

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment using view binding
        binding = TechnicianFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // Tied to the view lifecycle so collection stops when the view is destroyed; only
            // refresh loads show the spinner, while append loads do not.
            viewLifecycleOwner.lifecycleScope.launch {
                technicianAdapter.loadStateFlow.collectLatest { loadStates ->
                    progress.isVisible = loadStates.refresh is LoadState.Loading
                }
            }
        }

        // Paged list with a retry footer
        binding.list.adapter = technicianAdapter.withLoadStateFooter(ItemListAdapter { technicianAdapter.retry() })

        binding.back.setClickListenerWithTouch { this.findNavController().navigateUp() }

        /** Search model by entered text **/
        val searchQuery = MutableStateFlow("")
        // StateFlow ignores a value equal to the current one, so an edit that leaves the text
        // unchanged does not restart the search.
        binding.search.doAfterTextChanged { searchQuery.value = it.toString() }

        viewLifecycleOwner.lifecycleScope.launch {
            // Starts with the empty initial query, so the unfiltered list loads at once.
            // collectLatest cancels the inner collection when a new query arrives. This matters
            // because submitData suspends while the paging stream is active; without that
            // cancellation the first query would never be replaced.
            searchQuery.collectLatest { query ->
                searchText = query
                viewModel.getTechnicians(query).collectLatest { technicianAdapter.submitData(it) }
            }
        }
    }
}
