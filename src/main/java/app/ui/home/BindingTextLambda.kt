/*
 * Casts each value to String, so a non-String fails, and shows it in dobText; both action branches
 * do the same.
 */
package app.ui.home

import app.binding.ProfileBinding

class BindingTextLambda(private val binding: ProfileBinding, private val action: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val text = value as String
        when (action) {
            0 -> {
                binding.dobText.setText(text)
                return
            }
            else -> {
                val value = text
                binding.dobText.setText(value)
            }
        }
    }
}
