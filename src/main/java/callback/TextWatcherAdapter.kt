package callback

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.viewModelScope
import app.main.jobs.SearchResultsLoader
import com.ralnonor.bizli.presentation.main.home.SearchContactFragment
import kotlinx.coroutines.launch

/**
 * Text watchers of the home screens. Kind 1: each edit of the recipient search's query searches the
 * loaded contacts; the matches come back to SearchContactCallback kind 4.
 */
class TextWatcherAdapter(private val fragment: SearchContactFragment, private val kind: Int) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch { SearchResultsLoader.search(viewModel, editable.toString()) }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
}
