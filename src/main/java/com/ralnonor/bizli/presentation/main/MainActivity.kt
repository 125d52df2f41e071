/*
 * Runs the app's main screen: a drawer wrapped around a content area that holds a navigation host,
 * a bottom navigation bar, a main floating button with a small button menu, and a manual-code
 * dialog. onCreate inflates the layouts by hand, checks that each required child view exists,
 * assembles the binding objects and wires clicks to handler objects that receive this activity and
 * an index. Background jobs read AppPreferences from onCreate and onResume, and onStart routes a
 * notification's extras once the screen is resumed. Helpers in the companion, also exposed as
 * extension functions, show scan results and message dialogs and show or hide the main button.
 * binding and navController must be set in onCreate before any of these helpers or the routing
 * run.
 */
package com.ralnonor.bizli.presentation.main

import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import bundle.BundleFactory
import com.ralnonor.bizli.databinding.MainContentBinding
import com.ralnonor.bizli.databinding.MainDrawerBinding
import com.ralnonor.bizli.databinding.ManualCodeBinding
import app.store.AppPreferences
import app.util.AppLogger
import app.ui.click.ViewClickListener
import androidx.browser.customtabs.CustomTabsIntent
import app.model.ScanData
import app.model.User
import androidx.viewbinding.ViewBindings
import app.auth.viewmodel.StartupRouterLambda
import app.auth.reset.ClickHandler
import app.main.jobs.ActivityViewModelAccessor
import app.main.jobs.AnimateFabCoroutine
import app.main.jobs.BarcodeScanListener
import app.main.jobs.BottomBarDestinationListener
import app.main.jobs.DialogDismissClickListener
import app.main.jobs.HomeItemsLoader
import app.main.jobs.HomeViewModel
import app.main.jobs.MainDrawerClickListener
import app.main.jobs.MainViewModel
import app.main.jobs.MainMenuClickHandler
import app.main.jobs.SessionObserver
import app.main.jobs.ShopViewModel
import app.main.jobs.UserDataLoader
import app.main.jobs.UserDataRestorer
import app.main.jobs.ViewModelDelegate
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.BizliCableApplication
import com.ralnonor.bizli.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.media.ApiResult
import app.media.AuthenticityCallback
import app.media.HideFabAfterDelay
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.collectInLifecycle
import app.media.fadeInView
import app.media.logWithTag
import app.media.navigateSafelyFromContext
import app.media.setClickListenerWithTouch
import app.media.setGone
import app.media.showView
import app.dialog.AnimatedDialog
import androidx.navigation.NavController

/**
 * The view fields are lateinit and are first assigned in onCreate, so reading binding,
 * bindingDrawer, navController or navHeaderView before then throws.
 */
class MainActivity : AppCompatActivity(), AuthenticityCallback {
    lateinit var binding: MainContentBinding
    /**
     * The manual-code dialog, built once in onCreate and kept here; it stays null until then.
     */
    var dialog: AlertDialog? = null
    lateinit var bindingDrawer: MainDrawerBinding
    lateinit var navController: NavController
    lateinit var navHeaderView: View

    /**
     * The home view model's delegate, built from three accessors bound to this activity;
     * getMainViewModel, mainViewModel and viewModel all read its value.
     */
    val mainViewModelDelegate = ViewModelDelegate(
        HomeViewModel::class,
        ActivityViewModelAccessor(this, 1),
        ActivityViewModelAccessor(this, 0),
        ActivityViewModelAccessor(this, 2)
    )
    /**
     * Built the same way as the home delegate, but for ShopViewModel.
     */
    val shopViewModelDelegate = ViewModelDelegate(
        ShopViewModel::class,
        ActivityViewModelAccessor(this, 4),
        ActivityViewModelAccessor(this, 3),
        ActivityViewModelAccessor(this, 5)
    )
    /**
     * Registered as a field initializer, which runs while the activity is constructed and so
     * before it starts, as the activity result API requires; scan results go to
     * BarcodeScanListener.
     */
    val scanLauncher = registerForActivityResult(
        ScanContract(),
        BarcodeScanListener(this)
    )

    /** The app's one factory builds the view models of this activity and its fragments. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = BizliCableApplication.application.viewModelFactory

    /**
     * Used by handleScanResult to refresh the home data after a successful scan.
     */
    fun getMainViewModel(): HomeViewModel {
        return mainViewModelDelegate.value
    }

    /** The home view model under the names the jobs read it by. */
    val mainViewModel: HomeViewModel
        /**
         * The JVM name keeps this getter from compiling to getMainViewModel(), which would clash
         * with the explicit function above that has the same signature.
         */
        @JvmName("mainViewModel") get() = mainViewModelDelegate.value
    val viewModel: MainViewModel
        get() = mainViewModelDelegate.value

    /**
     * Only runs the superclass onCreate; onCreate calls it first so the base setup is done before
     * any view work.
     */
    fun injectOnCreate(
        bundle: Bundle?
    ) {
        super.onCreate(bundle)
    }

    /**
     * Writes the scanner settings straight into the options' extras map: an empty prompt, the beep
     * off and the orientation locked. The scan runs in CaptureQR, and its result comes back
     * through scanLauncher.
     */
    fun launchQrScanner() {
        val options = ScanOptions()
        val extras = options.extras
        extras.put("PROMPT_MESSAGE", "")
        extras.put("BEEP_ENABLED", false)
        extras.put("SCAN_ORIENTATION_LOCKED", true)
        options.setCaptureActivity(CaptureQR::class.java)
        scanLauncher.launch(options)
    }

    /**
     * Turns the main button half a turn (0 to 180 degrees) over 300 ms, then starts
     * AnimateFabCoroutine in lifecycleScope, which is cancelled when the activity is destroyed.
     */
    fun animateFabRotation() {
        ObjectAnimator.ofFloat(binding.fabMain, "rotation", 0f, 180f)
            .setDuration(300)
            .start()

        lifecycleScope.launch(block = AnimateFabCoroutine(binding, this))
    }

    override fun onCreate(bundle: Bundle?) {
        injectOnCreate(bundle)

        // Inflated without a parent and attached later by setContentView. Every required child is
        // looked up, and missingView throws with the resource name if one is absent, so a layout
        // that drops a view fails here at startup.
        val view = layoutInflater.inflate(2131623966, null, false)
        val appBarView = ViewBindings.findChildViewById<View>(view, 2131427445)
            ?: missingView(view, 2131427445)
        val bottomAppBar = ViewBindings.findChildViewById<BottomAppBar>(appBarView, 2131427485)
            ?: missingView(appBarView, 2131427485)
        val bottomNavigationView = ViewBindings.findChildViewById<BottomNavigationView>(appBarView, 2131427486)
            ?: missingView(appBarView, 2131427486)
        val fabMain = ViewBindings.findChildViewById<FloatingActionButton>(appBarView, 2131427681)
            ?: missingView(appBarView, 2131427681)
        val fabSecondary = ViewBindings.findChildViewById<FloatingActionButton>(appBarView, 2131427682)
            ?: missingView(appBarView, 2131427682)
        val fabTertiary = ViewBindings.findChildViewById<FloatingActionButton>(appBarView, 2131427683)
            ?: missingView(appBarView, 2131427683)
        val loadingLayout = ViewBindings.findChildViewById<FrameLayout>(appBarView, 2131427792)
            ?: missingView(appBarView, 2131427792)
        // Looked up only to confirm it exists; the result is not kept.
        ViewBindings.findChildViewById<ProgressBar>(appBarView, 2131427793)
            ?: missingView(appBarView, 2131427793)
        val overlayLayout = ViewBindings.findChildViewById<FrameLayout>(appBarView, 2131428098)
            ?: missingView(appBarView, 2131428098)
        val fabMenuLayout = ViewBindings.findChildViewById<LinearLayout>(appBarView, 2131428099)
            ?: missingView(appBarView, 2131428099)

        // Assembled by hand from the views found above; the cast throws a ClassCastException if
        // the container is not a CoordinatorLayout.
        val contentBinding = MainContentBinding()
        contentBinding.root = appBarView as CoordinatorLayout
        contentBinding.bottomAppBar = bottomAppBar
        contentBinding.bottomNavigationView = bottomNavigationView
        contentBinding.fabMain = fabMain
        contentBinding.fabSecondary = fabSecondary
        contentBinding.fabTertiary = fabTertiary
        contentBinding.loadingLayout = loadingLayout
        contentBinding.overlayLayout = overlayLayout
        contentBinding.fabMenuLayout = fabMenuLayout

        val aboutButton = ViewBindings.findChildViewById<TextView>(view, 2131427497)
            ?: missingView(view, 2131427497)
        val historyButton = ViewBindings.findChildViewById<TextView>(view, 2131427520)
            ?: missingView(view, 2131427520)
        val logoutButton = ViewBindings.findChildViewById<TextView>(view, 2131427524)
            ?: missingView(view, 2131427524)
        val orderButton = ViewBindings.findChildViewById<TextView>(view, 2131427531)
            ?: missingView(view, 2131427531)
        val privacyButton = ViewBindings.findChildViewById<TextView>(view, 2131427535)
            ?: missingView(view, 2131427535)
        val shareButton = ViewBindings.findChildViewById<TextView>(view, 2131427536)
            ?: missingView(view, 2131427536)
        // Checked for presence only, like the progress bar above.
        ViewBindings.findChildViewById<LinearLayout>(view, 2131427551)
            ?: missingView(view, 2131427551)
        // The inflated root is the drawer itself, and it is passed twice to the binding: once as
        // its root and once as its drawer layout.
        val drawerLayout = view as DrawerLayout
        val navigationView = ViewBindings.findChildViewById<NavigationView>(view, 2131427902)
            ?: missingView(view, 2131427902)

        bindingDrawer = MainDrawerBinding(
            drawerLayout, contentBinding, aboutButton, historyButton,
            logoutButton, orderButton, privacyButton, shareButton, drawerLayout,
            navigationView
        )
        binding = contentBinding

        // Must come before the lookup of the nav host fragment below, which finds the fragment
        // only after this layout is attached to the activity; the cast throws if no such fragment
        // is found.
        setContentView(drawerLayout)

        // The drawer's first header view (index 0).
        navHeaderView = bindingDrawer.navigationView.getHeaderView(0)
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

        // The manual-code form. Its third view is checked for presence only.
        val formView = layoutInflater.inflate(2131623991, null, false)
        val submitText = ViewBindings.findChildViewById<TextView>(formView, 2131427546)
            ?: missingView(formView, 2131427546)
        val inputText = ViewBindings.findChildViewById<TextInputEditText>(formView, 2131427591)
            ?: missingView(formView, 2131427591)
        ViewBindings.findChildViewById<TextView>(formView, 2131428239)
            ?: missingView(formView, 2131428239)
        val formLayout = formView as LinearLayout
        val formBinding = ManualCodeBinding(formLayout, submitText, inputText)

        // The dialog is created once and reused. Its window background is made transparent so that
        // only the form's own background is drawn.
        val builder = DialogBuilder(this)
        builder.setView(formLayout)
        val createdDialog = builder.create()
        dialog = createdDialog
        createdDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The submit handler gets the form binding, which gives it access to the typed code.
        submitText.setClickListenerWithTouch(ClickHandler(6, this, formBinding))

        // The buttons share one handler class and are told apart by an index; the overlay uses a
        // plain click listener instead of the touch variant.
        binding.fabMain.setClickListenerWithTouch(MainMenuClickHandler(this, 0))
        binding.fabTertiary.setClickListenerWithTouch(MainMenuClickHandler(this, 1))
        binding.fabSecondary.setClickListenerWithTouch(MainMenuClickHandler(this, 2))
        binding.overlayLayout.setOnClickListener(ViewClickListener(this, 3))

        val homeStore = AppPreferences.get()
        // Both jobs run on the IO dispatcher inside lifecycleScope, so they are cancelled with the
        // activity.
        lifecycleScope.launch(Dispatchers.IO, block = HomeItemsLoader(homeStore, this))

        val sessionStore = AppPreferences.get()
        lifecycleScope.launch(Dispatchers.IO, block = SessionObserver(sessionStore, this))

        val drawer = bindingDrawer
        drawer.historyButton.setClickListenerWithTouch(MainDrawerClickListener(drawer, this, 0))
        drawer.orderButton.setClickListenerWithTouch(MainDrawerClickListener(drawer, this, 1))
        drawer.shareButton.setClickListenerWithTouch(MainMenuClickHandler(this, 4))
        drawer.privacyButton.setClickListenerWithTouch(MainMenuClickHandler(this, 5))
        drawer.aboutButton.setClickListenerWithTouch(MainMenuClickHandler(this, 6))
        drawer.logoutButton.setClickListenerWithTouch(MainMenuClickHandler(this, 7))

        val bottomNav = binding.bottomNavigationView
        // Clearing the bar's own background lets the BottomAppBar behind it show through.
        bottomNav.background = null
        // The second menu item (index 1) is disabled so it cannot be selected; getItem throws if
        // the menu has fewer than two items.
        bottomNav.menu.getItem(1).isEnabled = false

        // Selections go to a new BarcodeScanListener, a separate instance from the one registered
        // with scanLauncher.
        bottomNav.setOnItemSelectedListener(BarcodeScanListener(this))

        val bottomBarListener = BottomBarDestinationListener(binding, this)

        // Called at once for the current destination, then on each change.
        navController.addOnDestinationChangedListener { controller, destination, _ ->
            bottomBarListener.onDestinationChanged(controller, destination)
        }

        // The flow is taken from appState's value at this moment, so if that value is later
        // replaced, this collector does not follow the new one.
        collectInLifecycle(AppPreferences.appState.value.state, StartupRouterLambda(this, 1))

        // The main button starts hidden; updateFabVisibility shows it once a user is known.
        binding.fabMain.setGone()
    }

    override fun onResume() {
        super.onResume()

        val store = AppPreferences.get()
        // Runs on every resume. MainScope is not tied to the lifecycle, so unlike the jobs in
        // onCreate, this one is not cancelled with the activity.
        MainScope().launch(Dispatchers.IO, block = UserDataLoader(store, this))
    }

    override fun onStart() {
        super.onStart()

        // Looked up again on each start, before the routing below uses it.
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

        // Runs once the screen is resumed (the navigation helper navigates only then), for the
        // extras of the intent that started it; they are dropped afterwards so a later start does
        // not route again.
        lifecycleScope.launch { withResumed { intent.extras?.takeIf { it.containsKey("type") }?.let { bundle ->
            intent.replaceExtras(Bundle())
            // The extras are cleared before navigating, so even if navigation throws, the same
            // bundle is not routed again.
            navigateFromNotification(bundle)
        } } }
    }

    /** Routes a tapped notification's extras to its screen. */
    fun navigateFromNotification(bundle: Bundle) {
        val store = AppPreferences.get()
        // Restores the user data on IO alongside the navigation below, without waiting for it to
        // finish.
        MainScope().launch(Dispatchers.IO, block = UserDataRestorer(store, this@MainActivity))

        // A missing key reads as an empty string, so a bundle without a known type matches no
        // branch and nothing happens.
        val id = bundle.getString("id", "").orEmpty()
        val name = bundle.getString("title", "").orEmpty()
        val phone = bundle.getString("phone", "").orEmpty()
        val type = bundle.getString("type", "").orEmpty()
        val redirectUrl = bundle.getString("redirect_url", "").orEmpty()

        redirectUrl.logWithTag("redirectUrl")

        AppLogger.tree.log("navigateFromNotification: $id, $type, $redirectUrl")

        // Example: extras with type "order" and id "42" open the order details screen with id
        // "42"; the type must match exactly, case included.
        if (type.equals("transaction")) {
            this.navigateSafelyFromContext(
                navController,
                R.id.nav_transaction_detail,
                BundleFactory.of(
                    "id" to id,
                ),
            )
        } else if (type.equals("category")) {
            this.navigateSafelyFromContext(
                navController,
                R.id.nav_category_details,
                BundleFactory.of(
                    "id" to id,
                ),
            )
        } else if (type.equals("order")) {
            this.navigateSafelyFromContext(
                navController,
                R.id.nav_order_details,
                BundleFactory.of(
                    "id" to id,
                ),
            )
        } else if (type.equals("product")) {
            // The category screen is opened first, with no arguments, so that it sits under the
            // product details screen that opens next.
            this.navigateSafelyFromContext(
                navController,
                R.id.nav_category_details,
                null,
            )

            this.navigateSafelyFromContext(
                navController,
                R.id.nav_product_details,
                BundleFactory.of(
                    "id" to id,
                ),
            )
        } else if (type.equals("chat")) {
            // The chat list is opened first, then the single chat with its id, name and phone on
            // top of it; the name comes from the "title" extra.
            this.navigateSafelyFromContext(
                navController,
                R.id.nav_chats,
                null,
            )

            this.navigateSafelyFromContext(
                navController,
                R.id.nav_single_chat,
                BundleFactory.of(
                    "id" to id,
                    "name" to name,
                    "phone" to phone,
                ),
            )
        } else if (type.equals("other")) {
            // An empty or malformed URL does not make Uri.parse throw; a failure to open the tab
            // is caught and printed, and the screen stays as it is.
            try {
                CustomTabsIntent.Builder().build().launchUrl(
                    this@MainActivity,
                    Uri.parse(redirectUrl),
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        const val INITIAL_INDEX = 0

        @JvmStatic
        fun updateFabVisibility(activity: MainActivity, user: User?) {
            // With a user, the button is shown and fades in over 200 ms; without one, a coroutine
            // hides it.
            if (user != null) {
                activity.binding.fabMain.apply { showView() }.fadeInView(200L)
            } else {
                // The button is captured now, and the hiding is done by the launched job.
                val fab = activity.binding.fabMain
                MainScope().launch(block = HideFabAfterDelay(fab))
            }
        }

        @JvmStatic
        fun handleScanResult(activity: MainActivity, result: ApiResult) {
            when (result) {
                is MessageError -> {
                    // Errors are logged and then shown in the plain message dialog.
                    AppLogger.tree.log("scanQR Error: ${result.message}")
                    showMessageDialog(activity, result.message)
                }
                is LoadingState -> {
                    // Do nothing
                }
                is SuccessResult -> {
                    // Data that is not ScanData, or a null or empty product name, falls through to
                    // the plain success message.
                    val productName = (result.data as? ScanData)?.productName

                    // Example: ScanData with productName "Cable" and point 5 shows a dialog
                    // reading "Cable" and "+5 Coins"; an empty name shows successMessage instead.
                    if (!productName.isNullOrEmpty()) {
                        AppLogger.tree.log("scanQR Success: ${result.data}")

                        val builder = DialogBuilder(activity)
                        val view = activity.layoutInflater.inflate(2131623992, null, false)
                        val closeText = ViewBindings.findChildViewById<TextView>(view, 2131427518)
                            ?: missingView(view, 2131427518)
                        val nameText = ViewBindings.findChildViewById<TextView>(view, 2131427872)
                            ?: missingView(view, 2131427872)
                        val coinsText = ViewBindings.findChildViewById<TextView>(view, 2131428022)
                            ?: missingView(view, 2131428022)
                        // Checked for presence only; the found view is not used.
                        ViewBindings.findChildViewById<TextView>(view, 2131428239)
                            ?: missingView(view, 2131428239)

                        builder.setView(view as LinearLayout)
                        val scanDialog: AlertDialog = builder.create()
                        scanDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                        // A hard cast, reached only after the check above found ScanData with a
                        // non-empty name.
                        val scanData = result.data as ScanData

                        nameText.text = scanData.productName
                        coinsText.text = "+${scanData.point} Coins"

                        closeText.setClickListenerWithTouch(DialogDismissClickListener(scanDialog, 0))

                        // A failure to show the dialog is printed and ignored, and the refresh
                        // below still runs.
                        try {
                            scanDialog.show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Reloads the home data after the reward; the return skips the plain
                        // success message.
                        activity.getMainViewModel().refresh()
                        return
                    }
                    showMessageDialog(activity, result.successMessage)
                }
            }
        }

        @JvmStatic
        fun showMessageDialog(activity: MainActivity, message: String) {
            // A titled dialog with the primary button hidden and a single "OK" action that
            // dismisses it.
            AnimatedDialog(activity).apply {
                variant = 0
                animate = true
                title = activity.getString(R.string.dialog_title)
                primaryVisible = false
                this.message = message

                setSecondaryAction("OK") { it.dismiss() }

                show()
            }
        }
    }
}

// The companion's helpers in the call form the jobs use.
fun MainActivity.updateFabVisibility(user: User?) = MainActivity.updateFabVisibility(this, user)

/**
 * Lets the jobs call the companion's handler as a member of the activity.
 */
fun MainActivity.handleScanResult(result: ApiResult) = MainActivity.handleScanResult(this, result)

// Thrown when an inflated layout lacks a view that the screen requires.
private fun missingView(root: View, id: Int): Nothing {
    // getResourceName itself throws Resources.NotFoundException if the id is not a known resource.
    throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}

// The options' extras map, which setPrompt and the other setters fill.
@Suppress("UNCHECKED_CAST")
private val ScanOptions.extras: MutableMap<String, Any>
    get() = moreExtras as MutableMap<String, Any>
