/*
 * Stores the fetched product data in the owner's saved state under productInfo.
 */
package app.main.jobs

import app.media.SuccessResult

internal class ProductInfoSaver(
    private val owner: ShopViewModel,
    private val info: SuccessResult,
) {
    public suspend operator fun invoke() {
        owner.savedState["productInfo"] = info.data
    }
}
