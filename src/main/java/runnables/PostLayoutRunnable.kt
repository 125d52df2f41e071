package runnables

import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import app.media.showKeyboard
import com.ralnonor.bizli.databinding.TransferBinding

/**
 * Posted to a transfer form's root, so it runs after the first layout: kind 15 (cash form) and 16
 * (point form) both focus the phone field and raise the keyboard.
 */
class PostLayoutRunnable(private val binding: TransferBinding, private val kind: Int) : Runnable {
    override fun run() {
        binding.phoneInput.requestFocus()
        // The form's views carry the activity, possibly wrapped in a themed context.
        var context = binding.phoneInput.context
        while (context is ContextWrapper && context !is FragmentActivity) context = context.baseContext
        (context as? FragmentActivity)?.let { showKeyboard(it) }
    }
}
