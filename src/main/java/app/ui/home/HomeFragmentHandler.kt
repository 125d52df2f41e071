/*
 * A no-argument callback for HomeFragment whose caseId picks the action: building a LoadingDialog,
 * showing the bottom bar again and starting a user info load, or saving the current phone number.
 * Case 1 passes HomeClickHandler case 2 into loadUserInfo.
 */
package app.ui.home

import android.widget.FrameLayout
import app.di.appPreferences
import app.dialog.LoadingDialog
import app.media.showView
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.home.HomeFragment

internal class HomeFragmentHandler(private val fragment: HomeFragment, private val caseId: Int) : Function0<Any?> {
 override operator fun invoke(): Any? {
    when(caseId) {
      0 -> {
        return LoadingDialog(fragment.requireContext());
      }
      1-> {
        val activity = fragment.getActivity();
        if (activity != null) {
          val bottomBarView = activity.findViewById<FrameLayout>(R.id.bottomBar);
          if (bottomBarView != null) {
            bottomBarView.showView();
          }
        }

        fragment.viewModel.loadUserInfo(HomeClickHandler(fragment, 2));
        return Unit;
      }
      else -> {
        // A null user or phone is passed on to save as null.
        appPreferences().save(
            fragment.viewModel.userLiveData.value?.phone,
            "phone"
        );
        return Unit;
      }
    }
  }

}
