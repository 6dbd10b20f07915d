/*
 * Plain holder of an alert dialog's contents. AlertDialogBuilder.create passes each button text
 * with its own listener, and items with onClickListener.
 */
package app.alert;

import android.content.DialogInterface;
import android.view.View;

/** What an AlertDialogBuilder's dialog shows; unset fields are left out of the dialog. */
public class AlertParams {
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveButtonText;
    /**
     * May stay null when the button needs no action beyond closing the dialog.
     */
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence[] items;
    /** The listener of the items. */
    public DialogInterface.OnClickListener onClickListener;
    public View view;
}
