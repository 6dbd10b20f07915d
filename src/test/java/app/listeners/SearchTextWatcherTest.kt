/*
 * Checks that SearchTextWatcher passes each new text in the search field to the query listener
 * only once. Setting ab twice reports it once, then abc and the empty text follow, and the user
 * query ends as the last, empty text.
 */
package app.listeners

import android.view.ContextThemeWrapper
import androidx.appcompat.widget.SearchView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import p.T0_2

@RunWith(RobolectricTestRunner::class)
class SearchTextWatcherTest {
    @Test
    fun queryChangeReachesTheListenerOncePerNewText() {
        val searchView = SearchView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat))
        val queries = ArrayList<String?>()
        searchView.onQueryChangeListener = T0_2 { queries.add(it) }
        searchView.searchSrcTextView.addTextChangedListener(SearchTextWatcher(searchView, 1))
        for (text in listOf("ab", "ab", "abc", "")) {
            searchView.searchSrcTextView.setText(text)
        }
        assertEquals(listOf("ab", "abc", ""), queries)
        assertEquals("", searchView.userQuery.toString())
    }
}
