/*
 * Checks InputTypes.hasInputType on an EditText: TYPE_NULL counts as having no input type, while a
 * number class counts as having one.
 */
package app.encoding

import android.text.InputType
import android.widget.EditText
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InputTypesTest {
    @Test
    fun onlyTypeNullHasNoInputType() {
        val edit = EditText(RuntimeEnvironment.getApplication())
        edit.inputType = InputType.TYPE_NULL
        assertFalse(InputTypes.hasInputType(edit))
        edit.inputType = InputType.TYPE_CLASS_NUMBER
        assertTrue(InputTypes.hasInputType(edit))
    }
}
