package app.media

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The static call forms `UiUtilsKt.x(...)` of the Kotlin callers, forwarded to the extensions. */
object UiUtilsCalls {
    fun setClickListenerWithTouch(view: View, action: (View) -> Any?) = view.setClickListenerWithTouch(action)

    /** The view's lifecycle scope, so a collector ends with the view. */
    fun lifecycleScopeOf(fragment: Fragment) = fragment.getViewLifecycleScope()
}

/** Kotlin cannot name the file facade UiUtilsKt; this property stands for it. */
val UiUtilsKt get() = UiUtilsCalls

// The helpers of UiUtilsKt.kt in the form that passes the receiver as the first argument.
fun showView(view: View) = view.showView()
fun setInvisible(view: View) = view.setInvisible()
fun fadeOutView(view: View, timeMills: Long) = view.fadeOutView(timeMills)
fun hideKeyboard(activity: FragmentActivity, view: View?) = activity.hideKeyboard(view)
fun navigateTo(fragment: Fragment, destinationId: Int, args: Bundle? = null) = fragment.navigateTo(destinationId, args)
fun showInfoToast(context: Context, message: String?) = context.showInfoToast(message)
fun showToast(context: Context, message: String?) = context.showInfoToast(message)
fun showErrorMessage(context: Context, message: String?) = context.showInfoToast(message)
fun showErrorFragmentToast(fragment: Fragment, message: String?) = fragment.showErrorFragmentToast(message)
fun showInfoFragmentToast(fragment: Fragment, message: String?) = fragment.showInfoFragmentToast(message)
fun showSuccessFragmentToast(fragment: Fragment, message: String?) = fragment.showSuccessFragmentToast(message)
fun logJson(value: Any?) = value.logJson()
fun Any?.logWithTag(tag: String) = log(tag)
@JvmName("logValueWithTag")
fun logWithTag(value: Any?, tag: String) = value.log(tag)
fun makeGone(view: View) = view.setGone()
fun makeVisible(view: View) = view.showView()
fun makeInvisible(view: View) = view.setInvisible()
fun fadeIn(view: View, timeMills: Long) = view.fadeInView(timeMills)
fun fadeOut(view: View, timeMills: Long) = view.fadeOutView(timeMills)
