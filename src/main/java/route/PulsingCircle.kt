package route

import android.graphics.Color
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The pulsing circle around the user's position: the circle grows while its colour fades, then is
 * recreated from circleOptions and pulses again after a pause. The loop runs in scope until job is
 * cancelled.
 */
class PulsingCircle(
    scope: CoroutineScope,
    var circle: Circle,
    val circleOptions: CircleOptions,
    val map: GoogleMap,
) {
    var radius: Float = 0f
    val baseColor: Int = circleOptions.fillColor
    var color: Int = baseColor
    /** How much alpha each step takes away; 25 steps take a full colour near transparent. */
    val alphaStep: Int = 10
    val job: Job? = scope.launch { colorFadeLoop() }

    fun reset() {
        radius = 0f
        color = baseColor
    }

    // Grows the circle while fading its colour, then recreates it and waits before the next pulse.
    private suspend fun colorFadeLoop() {
        var alpha = 0
        var readAlpha = true
        while (true) {
            // Alpha is read from the colour only on the first step of a pulse; later steps keep
            // lowering the running value.
            alpha = if (readAlpha) Color.alpha(color) else alpha
            // Each step adds 80 to the radius until it reaches 2000, so a pulse starting at radius
            // 0 takes 25 steps.
            if (radius < 2000.0f) {
                radius += 80.0f
                alpha -= alphaStep
                color = Color.argb(alpha.coerceAtLeast(0), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))
                circle.radius = radius.toDouble()
                circle.fillColor = color
                circle.strokeColor = color
                readAlpha = false
                delay(25L)
            } else {
                // Reset happens before the circle is recreated from circleOptions, and readAlpha
                // makes the next pulse start again from the reset colour.
                circle.remove()
                reset()
                circle = map.addCircle(circleOptions)
                readAlpha = true
                delay(2000L)
            }
        }
    }
}
