// Stand-in for the R8-merged P1_2: the QR-code dialog's binding (q; v root, w image), an ML Kit log event
// (v payload, w metadata) and role 22, the permission-granted action for a picked gallery image.
package com.google.android.gms.internal.measurement

import android.graphics.BitmapFactory
import android.net.Uri
import android.view.LayoutInflater
import android.widget.ImageView
import app.core.ResultListener
import com.belvetec.ang.R
import com.belvetec.ang.extension.toast
import com.belvetec.ang.ui.MainActivity
import com.belvetec.ang.util.QRCodeDecoder

class P1_2(private val role: Int, @JvmField var v: Any?, @JvmField var w: Any?, merged: Boolean) : ResultListener {

    /** Role 22 (v the MainActivity, w the picked image): once reading images is allowed, imports the image's QR code. */
    override fun accept(it: Any?) {
        val activity = v as MainActivity
        if (it == true) {
            val bitmap = activity.contentResolver.openInputStream(w as Uri)?.use { stream -> BitmapFactory.decodeStream(stream) }
            activity.importQrCode(bitmap?.let { image -> QRCodeDecoder.syncDecodeQRCode(image) })
        } else {
            activity.toast(R.string.toast_permission_denied)
        }
    }

    companion object {
        /** Inflates the QR-code dialog's layout. */
        @JvmStatic
        fun q(inflater: LayoutInflater): P1_2 {
            val root = inflater.inflate(R.layout.dialog_qr_code, null)
            return P1_2(0, root, root.findViewById<ImageView>(R.id.iv_qr_code), false)
        }
    }
}
