/*
 * Implements j_2 with callbacks that each take a LifecycleOwner. Only callback a does anything: it
 * posts DelayedTask(1) to the main looper with a 500 ms delay, then calls c on the lifecycle with
 * this observer. The other callbacks are empty.
 */
package startup

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.emoji2.text.EmojiCompatInitializer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.j_2
import androidx.lifecycle.u_2
import tasks.DelayedTask

class EmojiInitObserver(
    val emojiCompatInitializer: EmojiCompatInitializer,
    val lifecycle: u_2
) : j_2 {

    override fun a(owner: LifecycleOwner) {
        // Post the task on the main looper, then stop observing the lifecycle
        val handler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            HandlerFactory.createAsync(Looper.getMainLooper())
        } else {
            Handler(Looper.getMainLooper())
        }

        // The delay is in milliseconds, so the task runs about half a second after a is called.
        handler.postDelayed(DelayedTask(1), 500)

        lifecycle.c(this)
    }

    override fun d(owner: LifecycleOwner) {}
    override fun m(owner: LifecycleOwner) {}
    override fun onDestroy(owner: LifecycleOwner) {}
    override fun onStart(owner: LifecycleOwner) {}
    override fun onStop(owner: LifecycleOwner) {}
}
