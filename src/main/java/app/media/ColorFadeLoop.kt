/*
 * Loops forever animating a PulsingCircle. While its radius is under 2000, each pass adds 80 to
 * the radius, lowers the alpha by alphaStep and sends the radius and colour through the circle's
 * delegate. At 2000 or more it sends call 1, resets the renderer and replaces the circle with one
 * built by the map from circleOptions, so the next pulse starts from the reset state.
 */
package app.media

import android.graphics.Color
import android.os.RemoteException
import app.payment.PulsingCircle

// Grows the circle while fading its colour, then recreates it and waits before the next pulse.
internal suspend fun colorFadeLoop(renderer: PulsingCircle) {
    // readAlpha is true on the first pass and again after each reset, so alpha is reloaded from
    // the circle's colour only then and otherwise keeps falling locally; for example, alpha 255
    // with alphaStep 10 gives 245, then 235.
    var alpha = 0
    var readAlpha = true
    while (true) {
        alpha = if (readAlpha) Color.alpha(renderer.color) else alpha
        if (renderer.radius < 2000.0f) {
            renderer.radius += 80.0f
            alpha -= renderer.alphaStep
            // Only the alpha changes; the red, green and blue channels always come from baseColor.
            renderer.color = Color.argb(
                alpha,
                Color.red(renderer.baseColor),
                Color.green(renderer.baseColor),
                Color.blue(renderer.baseColor)
            )
            // Remote calls on the circle delegate: 5 with the radius, 11 and 9 with the colour
            try {
                val delegate: I2.a_2 = (renderer.circle as U2.a_2).a as O2.h
                val parcel = delegate.F()
                parcel.writeDouble(renderer.radius.toDouble())
                delegate.J(parcel, 5)
            } catch (e: RemoteException) {
                throw A7.a_2(e)
            }
            try {
                val delegate: I2.a_2 = (renderer.circle as U2.a_2).a as O2.h
                val parcel = delegate.F()
                parcel.writeInt(renderer.color)
                delegate.J(parcel, 11)
            } catch (e: RemoteException) {
                throw A7.a_2(e)
            }
            try {
                val delegate: I2.a_2 = (renderer.circle as U2.a_2).a as O2.h
                val parcel = delegate.F()
                parcel.writeInt(renderer.color)
                delegate.J(parcel, 9)
            } catch (e: RemoteException) {
                throw A7.a_2(e)
            }
            readAlpha = false
            X6.M.a(25L)
        } else {
            // Remote call 1 on the circle delegate
            try {
                val delegate: I2.a_2 = (renderer.circle as U2.a_2).a as O2.h
                delegate.J(delegate.F(), 1)
            } catch (e: RemoteException) {
                throw A7.a_2(e)
            }
            renderer.reset()
            renderer.circle = (renderer.map as s1.b_2).y(renderer.circleOptions as U2.b_2)
            readAlpha = true
            X6.M.a(2000L)
        }
    }
}
