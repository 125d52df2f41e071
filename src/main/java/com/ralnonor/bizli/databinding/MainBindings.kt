/*
 * These bindings cover MainActivity's content and drawer, the manual-code dialog, a banner page
 * and the programs screen. MainContentBinding starts empty and has its views assigned one by one,
 * while the others receive every view through the constructor. The second names are getters over
 * the same fields, so each one always reflects the view currently stored there.
 */
package com.ralnonor.bizli.databinding

import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.card.MaterialCardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputEditText

// Bindings of the main screen that MainActivity builds from views looked up by id; the job classes
// read some views under a second name.

/** MainActivity's content (layout app_bar_main), filled in field by field. */
class MainContentBinding {
    /**
     * Reading any of these before it is assigned throws UninitializedPropertyAccessException, and
     * so does reading the aliases below.
     */
    lateinit var root: CoordinatorLayout
    lateinit var bottomAppBar: BottomAppBar
    lateinit var bottomNavigationView: BottomNavigationView
    lateinit var fabMain: FloatingActionButton
    lateinit var fabSecondary: FloatingActionButton
    lateinit var fabTertiary: FloatingActionButton
    lateinit var loadingLayout: FrameLayout
    lateinit var overlayLayout: FrameLayout
    lateinit var fabMenuLayout: LinearLayout
    val coordinator get() = root
    val fab get() = fabMain
    /**
     * includeProgress and progressOverlay both return loadingLayout, so hiding one hides the
     * other.
     */
    val includeProgress get() = loadingLayout
    val progressOverlay get() = loadingLayout
    val menuHolder get() = overlayLayout
    val fabGroup get() = fabMenuLayout
}

/** MainActivity's drawer (layout activity_main). */
class MainDrawerBinding(
    private val root: DrawerLayout,
    val content: MainContentBinding,
    val aboutButton: TextView,
    val historyButton: TextView,
    val logoutButton: TextView,
    val orderButton: TextView,
    val privacyButton: TextView,
    val shareButton: TextView,
    val drawerLayout: DrawerLayout,
    val navigationView: NavigationView,
) : ViewBinding {
    /**
     * root is private, so getRoot is the only way to reach the drawer passed first; drawerLayout
     * is a separate argument.
     */
    override fun getRoot() = root
}

/** The manual-code dialog (layout dialog_manual_code). */
class ManualCodeBinding(private val root: LinearLayout, val submit: TextView, val textInput: TextInputEditText) : ViewBinding {
    override fun getRoot() = root
    /**
     * inputField is the same view as textInput.
     */
    val inputField get() = textInput
}

/** A banner page (layout banner_card). */
class BannerPageBinding(private val root: FrameLayout, val image: ImageView, val card: MaterialCardView) : ViewBinding {
    override fun getRoot() = root
}

/** The programs screen (layout fragment_program). */
class ProgramScreenBinding(
    private val root: FrameLayout,
    val btnBack: ImageButton,
    val progressBar: ProgressBar,
    val emptyText: TextView,
    val recyclerView: RecyclerView,
    val viewPager: ViewPager2,
) : ViewBinding {
    override fun getRoot() = root
}
