package extensions

import android.view.View
import app.media.setClickListenerWithTouch

/** The chat screens' name for [setClickListenerWithTouch]. */
fun View.onClick(action: (View) -> Any?) = setClickListenerWithTouch(action)
