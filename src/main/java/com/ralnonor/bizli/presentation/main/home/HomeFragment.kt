package com.ralnonor.bizli.presentation.main.home

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ListAdapter
import com.ralnonor.bizli.R
import com.ralnonor.bizli.databinding.HomeBinding
import com.ralnonor.bizli.presentation.main.MainActivity
import common.CheckAuthenticityInterface
import common.navigateTo
import app.media.setClickListenerWithTouch
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.AnimatedDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.ui.home.UserDataLoader
import app.model.HomeItem
import app.model.User
import viewmodel.HomeViewModel

@AndroidEntryPoint
class HomeFragment : Fragment() {

    lateinit var checkAuthenticityInterface: CheckAuthenticityInterface

    lateinit var binding: HomeBinding

    lateinit var navController: NavController

    val viewModel: HomeViewModel by activityViewModels()

    var uiState = User()

    /**
     * The host activity must implement CheckAuthenticityInterface, or this cast throws at attach.
     * The qr_code and manual_input items further require it to be MainActivity.
     */
    override fun onAttach(context: Context) {

        super.onAttach(context)

        checkAuthenticityInterface = context as CheckAuthenticityInterface

    }

    override fun onCreateView(

        inflater: LayoutInflater,

        container: ViewGroup?,

        savedInstanceState: Bundle?,

    ): View {

        binding = HomeBinding.inflate(inflater, container, false)

        navController = findNavController()

        return binding.root

    }

    override fun onResume() {

        super.onResume()

        // The callback is bound to this fragment's lifecycle. Back finishes the activity when no
        // child list is shown; otherwise it returns to the main list.
        activity?.onBackPressedDispatcher?.addCallback(this) {

            if (viewModel.homeItemChildListLiveData.value.isNullOrEmpty()) {

                requireActivity().finish()

            } else {

                resetHomeItems()

            }

        }

        // Load data in the background

        val userStore = UserDataLoader.getStore()

        // The stored user is read off the main thread, and uiState is assigned from that IO
        // thread.
        MainScope().launch(Dispatchers.IO) {

            userStore.getUser()?.let { uiState = it }

        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Button click listeners

        binding.card.setClickListenerWithTouch {

            navigateTo(navController, R.id.nav_cnCreate, null)

        }

        binding.buttonRight.setClickListenerWithTouch {

            navigateTo(navController, R.id.nav_pointHistory, null)

        }

        binding.buttonLeft.setClickListenerWithTouch {

            navigateTo(navController, R.id.nav_giftStore, null)

        }

        binding.textView.setClickListenerWithTouch {

            navigateTo(navController, R.id.nav_cnList, null)

        }

        viewModel.userLiveData.observe(viewLifecycleOwner) { user ->

            if (user != null) {

                uiState = user

            }

        }

        // Keeps the last main list so the child observer can fall back to it.
        var actualMainList: List<HomeItem> = emptyList()

        // Lists are submitted only when the RecyclerView's adapter is a ListAdapter; any other
        // adapter, or none, is skipped.
        viewModel.homeItemListLiveData.observe(viewLifecycleOwner) { list ->

            actualMainList = list ?: emptyList()

            (binding.recyclerView.adapter as? ListAdapter<HomeItem, *>)?.submitList(actualMainList)

        }

        // A null or empty child list shows the main list again.
        viewModel.homeItemChildListLiveData.observe(viewLifecycleOwner) { childList ->

            (binding.recyclerView.adapter as? ListAdapter<HomeItem, *>)?.submitList(

                if (childList.isNullOrEmpty()) actualMainList else childList

            )

        }

        // A null unread count leaves the badge text empty.
        viewModel.notificationUnreadLiveData.observe(viewLifecycleOwner) { unread ->

            binding.textNotificationCount.text = unread?.toString()

        }

    }


    /**
     * Known keys act and return. Any other key falls through to opening the item's link.
     */
    fun handleItemClick(game: HomeItem) {

        when (game.key) {


            "find_technician" -> {

                navigateTo(navController, R.id.nav_technician, null)

                return

            }

            "cn_request" -> {

                navigateTo(navController, R.id.nav_cnCreate, null)

                return

            }

            "cn_list" -> {

                navigateTo(navController, R.id.nav_cnList, null)

                return

            }

            "transaction_history" -> {

                navigateTo(navController, R.id.nav_pointHistory, null)

                return

            }

            "logout" -> {

                val context = requireContext()

                // Logout runs only on YES, after that dialog is dismissed. NO just dismisses.
                val onConfirm: () -> Unit = { viewModel.logout() }

                val dialog = AnimatedDialog(context)

                dialog.alertType = 0

                dialog.showCancelButton = true

                val title = context.getString(2132083094)

                dialog.titleText = title

                val message = context.getString(2132082728)

                dialog.contentText = message

                dialog.setConfirmButton("YES") { confirmed ->

                    confirmed.dismiss()

                    onConfirm()

                }

                dialog.setCancelButton("NO") { cancelled ->

                    cancelled.dismiss()

                }

                dialog.show()

                return

            }

            "about_us" -> {

                CustomTabsIntent.Builder().build()

                    .launchUrl(requireContext(), Uri.parse("https://company.example/about/"))

                return

            }

            "my_profile" -> {

                val userStore = UserDataLoader.getStore()

                // This item only refreshes uiState from the store; nothing is navigated to.
                MainScope().launch(Dispatchers.IO) {

                    userStore.getUser()?.let { uiState = it }

                }

                return

            }

            "transfer_point" -> {

                // nav_addAmount receives the id of nav_pointTransfer under the key "destination".
                val bundle = Bundle().apply {

                    putInt("destination", R.id.nav_pointTransfer)

                }

                navigateTo(navController, R.id.nav_addAmount, bundle)

                return

            }

            "gift_store" -> {

                navigateTo(navController, R.id.nav_giftStore, null)

                return

            }

            "running_program" -> {

                navigateTo(navController, R.id.nav_ongoingPrograms, null)

                return

            }

            "find_showroom" -> {

                navigateTo(navController, R.id.nav_showroom, null)

                return

            }

            "qr_code" -> {

                (checkAuthenticityInterface as MainActivity).scanQrCode()

                return

            }

            "manual_input" -> {

                val mainActivity = checkAuthenticityInterface as MainActivity

                // A null dialog shows nothing. Exceptions from show() are printed and swallowed.
                try {

                    mainActivity.manualInputDialog?.show()

                } catch (e: Exception) {

                    e.printStackTrace()

                }

                return

            }

        }


        // Items without a known key open their link, if any

        val link = game.link

        // Null, empty or whitespace-only links open nothing.
        if (link != null && !link.isBlank()) {

            CustomTabsIntent.Builder().build().launchUrl(

                requireContext(), Uri.parse(link)

            )

        }


    }


    // Clears the child list and shows the main list again

    fun resetHomeItems() {

        // The child list is cleared first, so the main list is no longer replaced by a child list.
        viewModel.savedStateHandle.set<List<HomeItem>>("homeItemChildList", null)

        val list = viewModel.homeItemListLiveData.value ?: emptyList()

        // The current main list is written back under "homeItemList", or an empty list when none
        // is loaded.
        viewModel.savedStateHandle["homeItemList"] = list

    }


}
