/*
 * A single callback class whose caseId picks one HomeFragment action: item clicks, logout,
 * applying user data, showing a count, back handling, navigation or closing the drawer. The
 * argument is cast to whatever type the chosen case expects, so each caller must pair its caseId
 * with a matching value or a ClassCastException follows. HomeFragmentHandler hands case 2 to the
 * view model's loadUserInfo, and case 2 in turn passes HomeFragmentHandler case 2 to the
 * preferences clear call, so the two classes refer to each other.
 */
package app.ui.home

import android.content.Intent
import android.util.Log
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.di.appPreferences
import app.media.navigateTo
import app.media.setInvisible
import app.media.showWarningFragmentToast
import app.model.HomeItem
import app.model.User
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.home.HomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class HomeClickHandler(private val fragment: HomeFragment, private val caseId: Int) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
       when(caseId) {
        0 -> {
          // Cases 0 and 1 behave the same and both forward the clicked HomeItem.
          fragment.handleItemClick(it as HomeItem);
        }
        1-> {
          fragment.handleItemClick(it as HomeItem);
        }
        2-> {
          // Clears stored preferences and passes as the callback the HomeFragmentHandler branch
          // that saves the current user's phone under "phone".
          appPreferences().clear { HomeFragmentHandler(fragment, 2)() };
          val activity = fragment.getActivity();
          if (activity != null) {
            // Hides the bottom bar before LoginActivity opens; if the activity or the view is
            // missing, this step is skipped.
            val bottomBarView = activity.findViewById<FrameLayout>(R.id.bottomBar);
            if (bottomBarView != null) {
              bottomBarView.setInvisible();
            }

          }

          val context = fragment.getContext();
          if (context != null) {
            val loginIntent = Intent(context, LoginActivity::class.java);
              context.startActivity(loginIntent);
          } else {
            // Without a context no intent can be built, so only a warning toast is shown.
            fragment.showWarningFragmentToast("Unable to navigate");
          }
        }
        3-> {
          // A null user is ignored.
          val user = it as User?;
          if (user != null) {
           val token = user.token;
          // Only a user with a bearer token counts as logged in
          if (token != null && token.startsWith("Bearer ", false)) {
            fragment.uiState = user;
            Log.e("TAG", "vendorLogo: " + user.vendorInfo?.vendorLogo);
            // Stores the accepted user under the key "userData".
            appPreferences().saveObject(fragment.uiState, "userData");
            // Shows points with grouping and two decimals, e.g. 1234.5 becomes "1,234.50" in an
            // English locale; null points show "0.00".
            fragment.binding.primaryText.setText("%,.2f".format(user.point ?: 0.0));
          }
          }
        }
        4-> {
          val count = it as Int;
          // Counts above 99 display as 99, while UserDataSync still gets the exact count on
          // the IO dispatcher.
          fragment.binding.countText.setText(if (count > 99) "99" else count.toString());
          val prefs = appPreferences();
          MainScope().launch(Dispatchers.IO) { UserDataSync(prefs, count, fragment) };
        }
        5-> {
          val callback = it as OnBackPressedCallback;
          val childItems = fragment.viewModel.homeItemChildListLiveData.value;
          // While child items are shown, back returns to the top-level list instead of leaving the
          // screen.
          if (!childItems.isNullOrEmpty()) {
            fragment.refreshHomeItems();
          } else {
            // Let the activity handle the back press without re-entering this callback
            callback.isEnabled = false;
            fragment.getActivity()?.onBackPressedDispatcher?.onBackPressed();

            // Turned back on so the next back press is caught here again.
            callback.isEnabled = true;
          }
        }
        6-> {
          fragment.navigateTo(R.id.home);
        }
        7-> {
          fragment.navigateTo(R.id.cashNoteStatus);
        }
        8-> {
          // This is null when the fragment is detached or the layout has no drawer, and then
          // nothing happens.
          val drawerLayout = fragment.getActivity()?.findViewById<DrawerLayout>(R.id.drawerLayout);

          if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
          }
        }
         else-> {
           // Any caseId above 8 refreshes the home items.
           fragment.refreshHomeItems();
         }
       }
    }

}
