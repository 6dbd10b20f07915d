/*
 * Stores a root ScrollView and two caller-supplied EditTexts; as the two inputs share a type,
 * argument order decides which field gets which view.
 */
package bindings;

import android.widget.EditText;
import android.widget.ScrollView;

public final class FormBinding {
  public final ScrollView rootView;

  public final EditText editText;

  public final EditText editText2;

  public FormBinding(ScrollView rootView, EditText editText, EditText editText2) {
    this.rootView = rootView;
    this.editText = editText;
    this.editText2 = editText2;
  }
}
