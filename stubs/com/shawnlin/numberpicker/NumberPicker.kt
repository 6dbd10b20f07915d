// Stand-in for ShawnLin013's NumberPicker widget (not served by any registry): Android's own NumberPicker.
package com.shawnlin.numberpicker

import android.content.Context
import android.util.AttributeSet

/**
 * The library's own XML attributes are not read; only the platform picker's constructor sees
 * attrs.
 */
class NumberPicker(context: Context, attrs: AttributeSet?) : android.widget.NumberPicker(context, attrs)
