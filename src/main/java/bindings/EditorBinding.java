/*
 * Holds an editor screen's root ScrollView, the editorkit TextProcessor and a separate EditText,
 * all found by the caller and stored unchanged as final fields.
 */
package bindings;

import android.widget.EditText;
import android.widget.ScrollView;

import com.blacksquircle.ui.editorkit.widget.TextProcessor;

public final class EditorBinding {
    
    public final ScrollView rootView;
    public final TextProcessor editorView;
    public final EditText editText;
    
    public EditorBinding(ScrollView rootView, TextProcessor editorView, EditText editText) {
        this.rootView = rootView;
        this.editorView = editorView;
        this.editText = editText;
    }
}
