/*
 * Each lookup styles a one-attribute array against the context's theme and recycles it in finally,
 * even when reading throws.
 */
package theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import androidx.core.graphics.ColorUtils;

/** Colours read from the context's theme, and the state sets tint lists are built from. */
public final class ThemeColors {
  /**
   * A negative attribute matches when that state is absent, so this set means not enabled.
   */
  public static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
  public static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
  public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
  public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
  /**
   * The empty set matches every state, so it goes last in a list, as the default.
   */
  public static final int[] EMPTY_STATE_SET = new int[0];

  public static int getThemeAttrColor(Context context, int attr) {
    TypedArray a = context.obtainStyledAttributes(new int[] {attr});
    try {
      // An unset attribute gives 0, which is fully transparent.
      return a.getColor(0, 0);
    } finally {
      a.recycle();
    }
  }

  public static ColorStateList getThemeAttrColorStateList(Context context, int attr) {
    TypedArray a = context.obtainStyledAttributes(new int[] {attr});
    try {
      return a.getColorStateList(0);
    } finally {
      a.recycle();
    }
  }

  /** The attribute's colour with its alpha scaled by the theme's android:disabledAlpha. */
  public static int getDisabledThemeAttrColor(Context context, int attr) {
    TypedValue value = new TypedValue();
    context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true);
    int color = getThemeAttrColor(context, attr);
    // With alpha 255 and disabledAlpha 0.5, the alpha becomes round(127.5) = 128.
    return ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * value.getFloat()));
  }
}
