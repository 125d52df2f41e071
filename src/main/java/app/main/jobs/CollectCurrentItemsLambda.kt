package app.main.jobs

import app.model.Contact as ContactItem

class CollectCurrentItemsLambda(
    private val repository: HomeViewModel
){
     suspend operator fun invoke(): ArrayList<ContactItem> {
        // Prefers unread notifications, keeping only ContactItem elements, then the vendor list,
        // then an empty list. Always returns a new list.
        return ((repository.notificationUnreadLiveData.value as List<*>?)?.
        let { ArrayList(it).filterIsInstanceTo(ArrayList<ContactItem>()) }
            ?: (repository.vendorListLiveData.value as List<ContactItem>?)?.
                    let { ArrayList(it) } ?: arrayListOf())
    }
}
