/*
 * Checks view bindings: inflating with a normal LayoutInflater binds each field to the view with
 * its ID. Inflating through an inflater that removes one view makes inflate throw
 * NullPointerException, whose message names the missing ID in full.
 */
package bindings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvetec.ang.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingInflateTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val inflater = LayoutInflater.from(ctx)

    /** Inflates as usual, then takes the view with [id] out of the layout. */
    private fun without(id: Int) = object : LayoutInflater(ctx) {
        // Returns itself so the removal still applies when a clone for another context is asked
        // for.
        override fun cloneInContext(newContext: Context) = this
        // The view is removed from its parent after the real inflation, so a lookup by its ID then
        // finds nothing.
        override fun inflate(resource: Int, root: ViewGroup?, attachToRoot: Boolean): View =
            inflater.inflate(resource, root, attachToRoot).also { v -> v.findViewById<View>(id).let { (it.parent as ViewGroup).removeView(it) } }
    }

    /**
     * Returns the exception's message so the tests can compare its full text.
     */
    private fun missing(call: () -> Any) = assertThrows(NullPointerException::class.java) { call() }.message

    @Test
    fun listBindingBindsItsRecyclerViewAndNamesAMissingView() {
        val b = ListBinding.inflate(inflater)
        assertSame(b.rootView.findViewById(R.id.list_recycler_view), b.recyclerView)
        assertEquals("Missing required view with ID: com.belvetec.ang:id/list_recycler_view",
            missing { ListBinding.inflate(without(R.id.list_recycler_view)) })
    }

    @Test
    fun loadingBindingBindsItsViewsAndNamesTheFirstMissingView() {
        val b = LoadingBinding.inflate(inflater)
        // The IDs are compared as one list, so a field bound to the wrong view shows up as a
        // mismatch.
        assertEquals(listOf(R.id.loading_progress, R.id.loading_scroll, R.id.loading_message), listOf(b.progressBar.id, b.scrollView.id, b.messageText.id))
        assertEquals("Missing required view with ID: com.belvetec.ang:id/loading_message",
            missing { LoadingBinding.inflate(without(R.id.loading_message)) })
    }
}
