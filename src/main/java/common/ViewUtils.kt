/*
 * Every method is a single delegating call with no state of its own, so behaviour lives in the
 * app.media helpers, CustomToast and the Navigation library; callers only choose which fragment,
 * view or context gets passed.
 */
package common

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.navigation.fragment.NavHostFragment
import app.media.animateVisibility
import app.media.getViewLifecycleScope
import app.media.hideKeyboard
import app.media.setGone
import app.media.showErrorFragmentToast
import app.media.showInfoFragmentToast
import app.media.showView
import app.media.showWarningFragmentToast
import toast.CustomToast

/**
 * The call forms the kind-switch handlers use for the app.media view helpers.
 */
object ViewUtils {
    fun hideKeyboard(activity: FragmentActivity, view: View?) = activity.hideKeyboard(view)

    fun lifecycleScopeOf(fragment: Fragment): LifecycleCoroutineScope = fragment.getViewLifecycleScope()

    fun show(view: View) = view.showView()

    fun hide(view: View) = view.setGone()

    fun showError(fragment: Fragment, message: String?) = fragment.showErrorFragmentToast(message)

    fun showMessage(fragment: Fragment, message: String?) = fragment.showInfoFragmentToast(message)

    fun showWarning(fragment: Fragment, message: String?) = fragment.showWarningFragmentToast(message)

    /**
     * Passes no icon, zero styling values and long set to false, so CustomToast shows the message
     * as a short toast.
     */
    fun showToast(context: Context, message: String?) =
        CustomToast.create(context, message, null, 0, 0, 0, false).show()

    /** The mask (the default-argument bits) is not read. */
    fun navigate(fragment: Fragment, destinationId: Int, args: Bundle?, mask: Int) =
        NavHostFragment.findNavController(fragment).navigate(destinationId, args)

    /**
     * The lambda adapts onFullyVisible, which may return any value, to the callback
     * animateVisibility expects.
     */
    fun animateView(view: View, onFullyVisible: (View) -> Any?) = view.animateVisibility { onFullyVisible(it) }

    /**
     * The listener runs action with the clicked view; its result is dropped because
     * OnClickListener returns nothing.
     */
    fun setClickAction(view: View, action: (View) -> Any?) = view.setOnClickListener { action(it) }
}
