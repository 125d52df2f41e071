/*
 * Holds showroom data for the screens. loadShowrooms fetches on the IO dispatcher, keeps the
 * showroom list from a successful result in loadedShowrooms, and posts every result, success or
 * not, to results. selectShowroom flags one showroom and publishes it. search filters a given list
 * by a query and hands an ApiResult to a callback before returning.
 */
package app.showrooms.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.ApiResult
import app.media.MessageError
import app.media.SuccessResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.model.ShowRoomsModel.ShowRoomsData
import app.payment.AppRepository

class ShowroomSearchViewModel(
    private val repository: AppRepository
) : ViewModel() {

    private val liveResults = MutableLiveData<ApiResult>()
    val results: LiveData<ApiResult> = liveResults

    /** The showrooms of the last successful load (registration's picker). */
    val loadedShowrooms: StateFlow<List<ShowRoomsData>> = MutableStateFlow(emptyList())

    /** The showroom picked on the profile screen. */
    val selectedShowrooms: LiveData<ShowRoomsData?> = MutableLiveData(null)

    init {
        // Loading starts as soon as the view model is built, so results can emit before any caller
        // asks.
        loadShowrooms()
    }

    /** Loads the showrooms (again). */
    fun loadShowrooms() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.showroomsSource.fetchShowrooms()
            // Only a success replaces the list: entries that are not ShowRoomsData are dropped and
            // null data gives an empty list. A failure leaves the previous list in place.
            if (result is SuccessResult) {
                (loadedShowrooms as MutableStateFlow).value = (result.data as List<*>?).orEmpty().filterIsInstance<ShowRoomsData>()
            }
            // postValue is used because this runs off the main thread; loadedShowrooms is already
            // updated by the time the result is posted.
            liveResults.postValue(result)
        }
    }

    /** Marks the given showroom as the only selected one. */
    fun selectShowroom(showroom: ShowRoomsData) {
        // Clears isSelected on every other loaded item; the next line flags the showroom even when
        // it is not in the loaded list.
        loadedShowrooms.value.forEach { it.isSelected = it == showroom }
        showroom.isSelected = true
        (selectedShowrooms as MutableLiveData).value = showroom
    }

    fun search(
        query: String?,
        list: List<ShowRoomsData?>?,
        completion: (ApiResult) -> Unit
    ) {
        // A null or empty query returns the list unchanged as a success, even when the list is
        // null.
        val result: ApiResult = if (query.isNullOrEmpty()) {
            SuccessResult(list)
        } else when {
            // A null list with a non-empty query is reported as an error.
            list == null -> MessageError("Try again", 0)
            // Matches on name, address or code; null entries are never kept
            else -> list.filter {
                when {
                    it == null -> false
                    it.showroomName?.contains(query, ignoreCase = true) == true -> true
                    it.address?.contains(query, ignoreCase = true) == true -> true
                    // code is matched through its string form, so code 1024 matches the query
                    // "02".
                    it.code.toString().contains(query, ignoreCase = true) -> true
                    else -> false
                }
            }.let { results ->
                when {
                    // An empty filter result is reported as an error, not as an empty success.
                    results.isEmpty() -> MessageError("No data found", 0)
                    else -> SuccessResult(results)
                }
            }
        }

        // The callback runs on the caller's thread before search returns.
        completion(result)
    }
}
