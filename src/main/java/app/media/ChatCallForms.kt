package app.media

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController

// The call forms the chat and notification classes use: plain functions taking the view first and
// the short toast names. (Other areas add some of the same forms to UiUtilsKt.kt: keep one of each.)

fun FragmentActivity.hideKeyboard() = hideKeyboard(null)

@JvmName("setClickListenerWithTouchOn")
fun setClickListenerWithTouch(view: View, action: (View) -> Any?) = view.setClickListenerWithTouch(action)

@JvmName("showViewOf")
fun showView(view: View) = view.showView()

@JvmName("setInvisibleOf")
fun setInvisible(view: View) = view.setInvisible()

@JvmName("navigateSafelyWith")
fun navigateSafely(navController: NavController, owner: LifecycleOwner, resId: Int, args: Bundle?) =
    navController.navigateSafely(owner, resId, args)

@JvmName("formatDateTimeOf")
fun Long.formatDateTime() = formatDateTime(this)

fun Fragment.showError(message: String?) = showErrorFragmentToast(message)

fun Fragment.showInfo(message: String?) = showInfoFragmentToast(message)

fun Fragment.showSuccess(message: String?) = showSuccessFragmentToast(message)
