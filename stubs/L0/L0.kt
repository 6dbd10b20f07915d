// Stand-in for androidx.emoji2's obfuscated EmojiTextViewHelper helper (L0.g_2).
package L0

import android.widget.TextView

class g_2(textView: TextView)
