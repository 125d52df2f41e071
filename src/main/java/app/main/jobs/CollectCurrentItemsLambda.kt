/*
 * Copies the view model's current items into a new list, preferring contacts over vendors.
 */
package app.main.jobs

import app.model.ContactItem

class CollectCurrentItemsLambda(
    private val viewModel: MainViewModel
){
     suspend operator fun invoke(): ArrayList<ContactItem> {
        // Contact entries that are not ContactItem are dropped; with both lists null the result is
        // empty.
        return ((viewModel.contactListLiveData.value as List<*>?)?.
        let { ArrayList(it).filterIsInstanceTo(ArrayList<ContactItem>()) }
            ?: (viewModel.vendorListLiveData.value as List<ContactItem>?)?.
                    let { ArrayList(it) } ?: arrayListOf())
    }
}
