package com.belvetec.ang.tools

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The box that shows an invoice and takes the amount the user transferred. */
class InputMessageBoxView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
