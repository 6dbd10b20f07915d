/*
 * A TextWatcher with two modes picked by type. Type 0 watches MainActivity's search input. Once
 * that text equals expectedPrice, it swaps the input for the search layout and fills the price
 * text with a styled message built from localized pieces around the input's tag. Any other type
 * drives a SearchView on each text change, updating its buttons and notifying its query listener.
 */
package app.listeners

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.SearchView
import com.belvetec.ang.ui.MainActivity

class SearchTextWatcher(
    val target: KeyEvent.Callback,
    val type: Int
) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        when (type) {
            0 -> {
                val activity = target as MainActivity
                // Only an exact string match triggers the swap; any other text leaves the views
                // unchanged.
                if (activity.binding.searchInput.text.toString() == activity.expectedPrice) {
                    activity.binding.searchLayout.visibility = View.VISIBLE
                    activity.binding.searchInput.visibility = View.GONE
                    // The tag sits between two localized pieces. For example, tag 50000 yields the
                    // first phrase, then 50000, then the rial suffix; the hint below is assembled
                    // the same way.
                    val exactPrice = "${activity.databaseHelper.getLocalizedString("exactly_the_price", null)}" +
                            "${activity.binding.searchInput.tag}" +
                            "${activity.databaseHelper.getLocalizedString("rial_then_space", null)}"
                    val transferHint = "${activity.databaseHelper.getLocalizedString("you_could_exactly_the_price", null)}" +
                            "${activity.binding.searchInput.tag}" +
                            "${activity.databaseHelper.getLocalizedString("transfer_and_send_receipt_to_support", null)}"
                    // buildStyledText receives the full hint first and the price phrase second.
                    activity.binding.priceText.text = MainActivity.buildStyledText(transferHint, exactPrice)
                }
            }
            else -> {
            }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
        when (type) {
            0 -> {
            }
            else -> {
                val searchView = target as SearchView
                // The query is read from the search text view rather than from charSequence, then
                // stored as userQuery.
                val query = searchView.searchSrcTextView.text
                searchView.userQuery = query
                val isEmpty = TextUtils.isEmpty(query)
                searchView.updateSubmitButton(!isEmpty)
                var visibility = View.GONE
                // The voice button shows only when voice is enabled, the view is expanded and the
                // query is empty, and in that case the go button is hidden. For example, clearing
                // an expanded view with voice on swaps go for voice.
                if (searchView.voiceButtonEnabled && !searchView.isIconified && isEmpty) {
                    searchView.goButton.visibility = View.GONE
                    visibility = View.VISIBLE
                }
                searchView.voiceButton.visibility = visibility
                searchView.updateCloseButton()
                searchView.updateSubmitArea()
                // The query callback fires only when the text differs from the last one stored in
                // oldQueryText.
                if (searchView.onQueryChangeListener != null && !TextUtils.equals(charSequence, searchView.oldQueryText)) {
                    searchView.onQueryChangeListener.N(charSequence.toString())
                }
                // oldQueryText is updated after the comparison, so the next change is compared against
                // this text.
                searchView.oldQueryText = charSequence.toString()
            }
        }
    }
}
