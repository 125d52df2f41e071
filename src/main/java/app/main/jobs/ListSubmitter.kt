/*
 * Logs the combined list of headers and contacts, then publishes it as the view model's contact
 * list value.
 */
package app.main.jobs

import app.media.logWithTag

class ListSubmitter(
    private val combinedList: ArrayList<Any>,
    private val viewModel: HomeViewModel,
) {
    fun submit() {
        combinedList.logWithTag("combinedList")
        viewModel.contactListLiveData.value = combinedList
    }
}
