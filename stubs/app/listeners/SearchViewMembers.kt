// Stand-in for SearchView's private members that SearchTextWatcher's else branch uses (mSearchSrcTextView,
// mUserQuery, updateSubmitButton, mVoiceButtonEnabled, mGoButton, mVoiceButton, updateCloseButton,
// updateSubmitArea, mOnQueryChangeListener, mOldQueryText): reflection on appcompat's SearchView, with the
// query listener and last query kept per view.
package app.listeners

import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import p.T0_2
import java.util.WeakHashMap

private fun SearchView.field(name: String): Any? =
    SearchView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

private fun SearchView.setField(name: String, value: Any?) {
    SearchView::class.java.getDeclaredField(name).apply { isAccessible = true }.set(this, value)
}

private fun SearchView.call(name: String, vararg args: Any) {
    val types = args.map { if (it is Boolean) Boolean::class.javaPrimitiveType else it.javaClass }.toTypedArray()
    SearchView::class.java.getDeclaredMethod(name, *types).apply { isAccessible = true }.invoke(this, *args)
}

val SearchView.searchSrcTextView: SearchView.SearchAutoComplete
    get() = field("mSearchSrcTextView") as SearchView.SearchAutoComplete

var SearchView.userQuery: CharSequence?
    get() = field("mUserQuery") as CharSequence?
    set(value) = setField("mUserQuery", value)

fun SearchView.updateSubmitButton(hasText: Boolean) = call("updateSubmitButton", hasText)

val SearchView.voiceButtonEnabled: Boolean
    get() = field("mVoiceButtonEnabled") as Boolean

val SearchView.goButton: ImageView
    get() = field("mGoButton") as ImageView

val SearchView.voiceButton: ImageView
    get() = field("mVoiceButton") as ImageView

fun SearchView.updateCloseButton() = call("updateCloseButton")

fun SearchView.updateSubmitArea() = call("updateSubmitArea")

private val queryListeners = WeakHashMap<SearchView, T0_2>()

/** The query listener; a view without one gets a listener that ignores the text. */
var SearchView.onQueryChangeListener: T0_2
    get() = queryListeners[this] ?: T0_2 { }
    set(listener) {
        // SearchView never reads this map; its setOnQueryTextListener sets its own field instead.
        queryListeners[this] = listener
    }

// Kept apart from mOldQueryText, which SearchView's own text watcher also writes on every change.
private val lastQueries = WeakHashMap<SearchView, CharSequence?>()

var SearchView.oldQueryText: CharSequence?
    get() = lastQueries[this]
    set(query) {
        lastQueries[this] = query
    }
