/*
 * Reports whether an EditText's input type is anything other than 0.
 */
package app.encoding;

import android.widget.EditText;

public abstract class InputTypes {

    public static boolean hasInputType(EditText editText) {
        return editText.getInputType() != 0;
    }
}
