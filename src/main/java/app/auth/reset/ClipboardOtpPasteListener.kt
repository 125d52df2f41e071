/*
 * Intercepts a paste into the OTP fields and reads the clipboard's primary clip instead of the
 * received payload, which is only logged. When the clip is described as text, the text of all its
 * items is joined. If the first six characters of the result are digits, one digit goes into each
 * of the six inputs. The listener returns null whether or not anything was filled in.
 */
package app.auth.reset

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnReceiveContentListener
import app.media.logWithTag
import com.ralnonor.bizli.presentation.auth.screens.ResetOtpFragment
import bindings.ResetOtpBinding

internal class ClipboardOtpPasteListener(
    private val fragment: ResetOtpFragment,
    private val binding: ResetOtpBinding,
) : OnReceiveContentListener {
    override fun onReceiveContent(v: View, payload: ContentInfoCompat): ContentInfoCompat? {
        logWithTag(payload.source, "payload.source")
        // The safe cast yields null when the fragment has no context, and every later clipboard
        // read then short-circuits, leaving oneTimeCode empty.
        val clipboard = fragment.context?.getSystemService(Context.CLIPBOARD_SERVICE) as?
                ClipboardManager
        var oneTimeCode = ""
        // Comparing with true is needed because the chain is nullable: a missing clip or a
        // non-text MIME type skips the loop.
        if (clipboard?.primaryClip?.description?.hasMimeType("text/*") ==
            true
        ) {
            // Item texts are appended in order and a null text adds nothing, so items "12" and
            // "3456" give "123456".
            for (index in 0L until (clipboard.primaryClip?.itemCount
                ?: 0).toLong()) {
                val addedText: CharSequence = clipboard.primaryClip?.getItemAt(index.toInt())?.text ?: ""
                oneTimeCode += addedText
            }
        }
        logWithTag(oneTimeCode, "getClipBoardData")
        logWithTag(oneTimeCode, "oneTimeCode")
        // Needs at least 6 characters and the first six all digits. Example:
        // "123456" puts 1 to 6 into digit1 to digit6.
        if (oneTimeCode.length >= 6 &&
            oneTimeCode.substring(0, 6).matches("\\d+".toRegex())
        ) {
            // Setting the selection to the text length (always 1 here) puts the cursor after each
            // digit; characters past the sixth are ignored.
            binding.otpInput1.setText(oneTimeCode[0].toString())
            binding.otpInput1.setSelection(oneTimeCode[0].toString().length)
            binding.otpInput2.setText(oneTimeCode[1].toString())
            binding.otpInput2.setSelection(oneTimeCode[1].toString().length)
            binding.otpInput3.setText(oneTimeCode[2].toString())
            binding.otpInput3.setSelection(oneTimeCode[2].toString().length)
            binding.otpInput4.setText(oneTimeCode[3].toString())
            binding.otpInput4.setSelection(oneTimeCode[3].toString().length)
            binding.otpInput5.setText(oneTimeCode[4].toString())
            binding.otpInput5.setSelection(oneTimeCode[4].toString().length)
            binding.otpInput6.setText(oneTimeCode[5].toString())
            binding.otpInput6.setSelection(oneTimeCode[5].toString().length)
        }
        // Null tells the framework the whole payload was consumed, so the pasted content is not
        // inserted into the focused field as well.
        return null
    }
}
