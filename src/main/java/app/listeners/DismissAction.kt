/*
 * Dialog click listener that dismisses the dialog it is given, and does nothing when that dialog
 * is null.
 */
package app.listeners

import android.content.DialogInterface

/** The "no" button of a confirm dialog: it only closes the dialog. */
class DismissAction(val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
