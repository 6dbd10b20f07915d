/*
 * Shows a short toast from any Context, from either a string resource id or text.
 */
package com.belvetec.ang.extension

import android.content.Context
import android.widget.Toast

fun Context.toast(message: Int) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.toast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
