/*
 * Turns the held contacts into one grouped list for the view model. It sends their numbers to the
 * repository to learn which belong to app users, splits the contacts on that reply, and builds a
 * mixed list of header strings and contacts. It can be passed wherever a suspend (CoroutineScope)
 * -> Unit is taken, since invoke just calls build with the given scope. The split runs through the
 * scope's runOnDispatcher, and the final submit runs on the main dispatcher.
 */
package app.main.jobs

import android.content.Context
import app.media.ApiResult
import app.media.MessageError
import app.media.SuccessResult
import app.media.logWithTag
import app.media.runOnDispatcher
import app.model.Contact
import com.ralnonor.bizli.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactListBuilder(
    private val viewModel: HomeViewModel,
    private val token: String?,
    private val contacts: ArrayList<Contact>,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = build(scope)

    suspend fun build(scope: CoroutineScope) {
        val transferUseCase = viewModel.repository.transferUseCase
        // A contact with a null number is sent as an empty string, so the request keeps one entry
        // per contact.
        val phoneNumbers = contacts.map { it.number ?: "" }
        val result: ApiResult = when {
            // A missing token, or one without the Bearer prefix, skips the network call and yields
            // an error result with code 0. An empty contact list does the same.
            token == null || !token.startsWith("Bearer ") -> MessageError("Unauthorized", 0)
            phoneNumbers.isEmpty() -> MessageError("Empty contact list", 0)
            else -> transferUseCase.repo.getValidUserContacts(token, ArrayList<Any>(phoneNumbers))
        }

        // Any non-success result is only logged and the method returns, so the contact list
        // LiveData keeps its old value.
        if (result !is SuccessResult) {
            result.message.logWithTag("error")
            return
        }

        result.data.logWithTag("validUserContacts")

        val (appContacts, localContacts) = scope.runOnDispatcher {
            ContactPartitioner(contacts, result).partition()
        }

        // A header string goes before each non-empty group, so the list mixes String and Contact
        // items; an empty group gets no header.
        // Each group keeps the contacts' name order.
        val combinedList = ArrayList<Any>()
        if (appContacts.isNotEmpty()) {
            combinedList.add(context.getString(R.string.app_user_contacts))
            combinedList.addAll(appContacts)
        }
        if (localContacts.isNotEmpty()) {
            combinedList.add(context.getString(R.string.local_contacts))
            combinedList.addAll(localContacts)
        }

        // The list is handed over on the main dispatcher because ListSubmitter assigns the
        // LiveData value directly.
        withContext(Dispatchers.Main) {
            ListSubmitter(combinedList, viewModel).submit()
        }
    }
}
