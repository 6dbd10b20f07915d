// Stand-in for SearchView's private members (p0, Y0, x, W0, P0, u0, w0, t, w, K0, X0) that SearchTextWatcher's
// else branch uses: reflection on appcompat's SearchView, with the query listener and last query kept per view.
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

val SearchView.p0: SearchView.SearchAutoComplete
    get() = field("mSearchSrcTextView") as SearchView.SearchAutoComplete

var SearchView.Y0: CharSequence?
    get() = field("mUserQuery") as CharSequence?
    set(value) = setField("mUserQuery", value)

fun SearchView.x(hasText: Boolean) = call("updateSubmitButton", hasText)

val SearchView.W0: Boolean
    get() = field("mVoiceButtonEnabled") as Boolean

val SearchView.P0: Boolean
    get() = field("mIconified") as Boolean

val SearchView.u0: ImageView
    get() = field("mGoButton") as ImageView

val SearchView.w0: ImageView
    get() = field("mVoiceButton") as ImageView

fun SearchView.t() = call("updateCloseButton")

fun SearchView.w() = call("updateSubmitArea")

private val queryListeners = WeakHashMap<SearchView, T0_2>()

/** The query listener; a view without one gets a listener that ignores the text. */
var SearchView.K0: T0_2
    get() = queryListeners[this] ?: T0_2 { }
    set(listener) {
        queryListeners[this] = listener
    }

// Kept apart from mOldQueryText, which SearchView's own text watcher also writes on every change.
private val lastQueries = WeakHashMap<SearchView, CharSequence?>()

var SearchView.X0: CharSequence?
    get() = lastQueries[this]
    set(query) {
        lastQueries[this] = query
    }
