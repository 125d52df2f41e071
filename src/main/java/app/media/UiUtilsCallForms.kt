package app.media

import android.view.View

// The view helpers in the call forms some callers use, each delegating to the extension.

@JvmName("setClickListenerWithTouchOn")
fun setClickListenerWithTouch(view: View, action: (View) -> Any?) = view.setClickListenerWithTouch(action)

@JvmName("showViewOf")
fun showView(view: View) = view.showView()

@JvmName("setGoneOf")
fun setGone(view: View) = view.setGone()

fun View.hideView() = setGone()

fun Any?.logWithTag(tag: String) = log(tag)

@JvmName("logWithTagOf")
fun logWithTag(value: Any?, tag: String) = value.log(tag)
