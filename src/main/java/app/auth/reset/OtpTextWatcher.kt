package app.auth.reset

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import com.ralnonor.bizli.databinding.ResetOtpBinding

private fun ResetOtpBinding.boxes() = listOf(otpInput1, otpInput2, otpInput3, otpInput4, otpInput5, otpInput6)

/** A digit typed in box [index] moves the focus to the next box; the last box keeps it. */
class OtpTextWatcher(private val binding: ResetOtpBinding, private val index: Int) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        if (editable?.length == 1 && index < 5) binding.boxes()[index + 1].requestFocus()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}

/** DEL in an empty box (box [index] + 1) moves the focus back to box [index]. */
class OtpKeyListener(private val binding: ResetOtpBinding, private val index: Int) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        val boxes = binding.boxes()
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL && boxes[index + 1].text.isNullOrEmpty()) {
            boxes[index].requestFocus()
            return true
        }
        return false
    }
}
