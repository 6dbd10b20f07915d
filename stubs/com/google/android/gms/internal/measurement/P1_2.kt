// Stand-in for the R8-merged P1_2: the QR-code dialog's binding (q; v root, w image), an ML Kit log event
// (v payload, w metadata) and role 22, the permission-granted action for a picked gallery image.
package com.google.android.gms.internal.measurement

import android.view.LayoutInflater
import android.widget.ImageView
import com.belvetec.ang.R

class P1_2(private val role: Int, @JvmField var v: Any?, @JvmField var w: Any?, merged: Boolean) {

    companion object {
        /** Inflates the QR-code dialog's layout. */
        @JvmStatic
        fun q(inflater: LayoutInflater): P1_2 {
            val root = inflater.inflate(R.layout.dialog_qr_code, null)
            return P1_2(0, root, root.findViewById<ImageView>(R.id.iv_qr_code), false)
        }
    }
}
