/*
 * Wraps AlertDialog.Builder. Callers fill the AlertParams in params, then create copies every set
 * field into a fresh AlertDialog.Builder, and show creates the dialog and displays it. confirm is
 * a preset with a message, a positive button with its listener, and a "Cancel" button.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.alert.AlertParams

/** An AlertDialog builder whose settings ([params]) are filled in field by field before create or show. */
class AlertDialogBuilder(val context: Context) {
    /**
     * Declared as Any, so callers cast it to AlertParams as create and confirm do; the object is
     * always an AlertParams.
     */
    val params: Any = AlertParams()

    fun create(): Dialog {
        val p = params as AlertParams
        val builder = AlertDialog.Builder(context)
        p.title?.let { builder.setTitle(it) }
        p.message?.let { builder.setMessage(it) }
        // A button is added only when its text is set; a listener without text is ignored.
        p.positiveButtonText?.let { builder.setPositiveButton(it, p.positiveButtonListener) }
        p.negativeButtonText?.let { builder.setNegativeButton(it, p.negativeButtonListener) }
        p.items?.let { builder.setItems(it, p.onClickListener) }
        p.view?.let { builder.setView(it) }
        // Each create builds a new dialog from the current params, so changing params and calling
        // again gives a second, separate dialog.
        return builder.create()
    }

    /**
     * Returns the dialog already on screen, so the caller can dismiss it later.
     */
    fun show(): Dialog = create().also { it.show() }

    companion object {
        /** Asks [message]: [positive] runs [listener], "Cancel" only closes the dialog. */
        fun confirm(context: Context, message: CharSequence, positive: CharSequence, listener: DialogInterface.OnClickListener) {
            val builder = AlertDialogBuilder(context)
            val params = builder.params as AlertParams
            params.message = message
            params.positiveButtonText = positive
            params.positiveButtonListener = listener
            // No negative listener is set, so this button has no action of its own.
            params.negativeButtonText = "Cancel"
            builder.show()
        }
    }
}
