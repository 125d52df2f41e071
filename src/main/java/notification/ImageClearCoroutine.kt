package notification

import databinding.ProductFragmentBinding

/**
 * Empty body; calling it leaves the binding unchanged.
 */
suspend fun imageClearCoroutine(binding: ProductFragmentBinding) {
}
