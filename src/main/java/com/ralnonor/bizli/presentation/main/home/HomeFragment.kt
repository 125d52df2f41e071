/*
 * Runs the home screen: fixed buttons and the unread badge lead to other screens, and the item
 * grid comes from two view-model lists, the main list or a button's children. Grid taps reach
 * handleItemClick, which chooses by the item's key and falls back to its link. The view model, the
 * stored "userData" JSON and the observers all keep uiState current. Back returns from a child
 * list to the main list through resetHomeItems, and only finishes the activity when no child list
 * is shown.
 */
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
import com.ralnonor.bizli.R
import com.ralnonor.bizli.databinding.HomeBinding
import com.ralnonor.bizli.presentation.main.MainActivity
import app.main.jobs.MainActivityActionRunner
import app.media.CheckAuthenticityInterface
import app.media.navigateTo
import app.media.setClickListenerWithTouch
import app.store.AppPreferences
import app.ui.home.HomeClickHandler
import app.ui.home.HomeFragmentHandler
import app.ui.home.HomeListObserver
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.AnimatedDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.model.HomeItem
import app.model.User
import viewmodel.HomeViewModel

@AndroidEntryPoint
class HomeFragment : Fragment() {

    /**
     * Set in onAttach from the host context. The logout, qr_code and manual_input branches cast it
     * to MainActivity, so they need that activity as host.
     */
    lateinit var checkAuthenticityInterface: CheckAuthenticityInterface

    lateinit var binding: HomeBinding

    lateinit var navController: NavController

    val viewModel: HomeViewModel by activityViewModels()

    /**
     * Replaced by each non-null user from the view model and by background reads of the stored
     * "userData" JSON. Whichever write lands last wins.
     */
    var uiState = User()

    override fun onAttach(context: Context) {

        super.onAttach(context)

        // Throws ClassCastException when the host activity does not implement
        // CheckAuthenticityInterface.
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

        // The callback is bound to this fragment's lifecycle, so it only handles back while the
        // fragment is started. For example, with a child list of three items, back resets to the
        // main list. With a null or empty child list, it finishes the activity.
        activity?.onBackPressedDispatcher?.addCallback(this) {

            if (viewModel.homeItemChildListLiveData.value.isNullOrEmpty()) {

                requireActivity().finish()

            } else {

                resetHomeItems()

            }

        }

        // Load data in the background

        val userStore = AppPreferences.get()

        // The preference read and JSON parse run off the main thread. When no "userData" entry is
        // stored, uiState keeps its current value.
        MainScope().launch(Dispatchers.IO) {

            userStore.holder.read("userData")?.let { uiState = Gson().fromJson(it, User::class.java) }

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

        // The signed-in user's session is checked (api/me) once per view; a 401 leads to login.
        var sessionChecked = false
        viewModel.userLiveData.observe(viewLifecycleOwner) { user ->

            if (user != null) {

                uiState = user

                HomeClickHandler(this, 3)(user)

                if (!sessionChecked) { sessionChecked = true; HomeFragmentHandler(this, 1)() }

            }

        }

        // Keeps the list the grid shows, so an equal list does not rebuild the adapter.
        val shownList = Ref.ObjectRef<List<Any>?>()

        // Each list sets the grid's adapter (and is cached under its key): the main list, then a
        // button's children.
        val mainListObserver = HomeListObserver(this, shownList, 0)
        viewModel.homeItemListLiveData.observe(viewLifecycleOwner) { list ->

            mainListObserver(list)

        }

        val childListObserver = HomeListObserver(this, shownList, 1)
        viewModel.homeItemChildListLiveData.observe(viewLifecycleOwner) { childList ->

            childListObserver(childList)

        }

        // A null count clears the badge text, while the handler gets 0 in its place.
        viewModel.unreadCount.observe(viewLifecycleOwner) { unread ->

            binding.textNotificationCount.text = unread?.toString()

            HomeClickHandler(this, 4)(unread ?: 0)

        }

        // The unread badge opens the notification list.
        binding.notificationCountCard.setClickListenerWithTouch(HomeClickHandler(this, 6))

    }


    /**
     * Each known key returns early, so only items with an unknown key reach the link fallback at
     * the end. An empty key set or a blank link means the tap does nothing.
     */
    fun handleItemClick(item: HomeItem) {

        when (item.key) {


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
                // It logs out the same way as the drawer's (the result restarts the screen as a guest).
                val onConfirm: () -> Unit = { MainActivityActionRunner(checkAuthenticityInterface as MainActivity, 0)() }

                val dialog = AnimatedDialog(context)

                dialog.variant = 0

                dialog.primaryVisible = true

                val title = context.getString(R.string.logout)

                dialog.title = title

                val message = context.getString(R.string.are_you_sure_want_to_log_out)

                dialog.message = message

                // YES is wired to the secondary action and NO to the primary one, so
                // primaryVisible shows the NO button.
                dialog.setSecondaryAction("YES") { confirmed ->

                    confirmed.dismiss()

                    onConfirm()

                }

                dialog.setPrimaryAction("NO") { cancelled ->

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

                val userStore = AppPreferences.get()

                MainScope().launch(Dispatchers.IO) {

                    // This key opens no screen. It only reloads uiState from the stored user JSON,
                    // the same way onResume does.
                    userStore.holder.read("userData")?.let { uiState = Gson().fromJson(it, User::class.java) }

                }

                return

            }

            "transfer_point" -> {

                val bundle = Bundle().apply {

                    // The point-transfer destination id travels under "destination" in the bundle
                    // given to the add-amount screen.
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

                (checkAuthenticityInterface as MainActivity).launchQrScanner()

                return

            }

            "manual_input" -> {

                // The activity's dialog may be null, in which case nothing is shown. Any exception
                // from show is printed and otherwise ignored.
                val mainActivity = checkAuthenticityInterface as MainActivity

                try {

                    mainActivity.dialog?.show()

                } catch (e: Exception) {

                    e.printStackTrace()

                }

                return

            }

        }


        // Items without a known key open their link, if any

        val link = item.link

        // A link of only whitespace counts as absent. A non-blank link opens in a Custom Tab
        // whatever its scheme.
        if (link != null && !link.isBlank()) {

            CustomTabsIntent.Builder().build().launchUrl(

                requireContext(), Uri.parse(link)

            )

        }


    }


    // Clears the child list and shows the main list again

    /** The same reset under the name the click handler uses. */
    fun refreshHomeItems() = resetHomeItems()

    /**
     * The back callback calls this whenever homeItemChildListLiveData holds a non-empty list.
     * Writing null under "homeItemChildList" clears the children, and the main list is written
     * again under "homeItemList". When the main list has no value yet, an empty list is stored.
     */
    fun resetHomeItems() {

        viewModel.savedStateHandle.set<List<HomeItem>>("homeItemChildList", null)

        val list = viewModel.homeItemListLiveData.value ?: emptyList()

        viewModel.savedStateHandle["homeItemList"] = list

    }


}
