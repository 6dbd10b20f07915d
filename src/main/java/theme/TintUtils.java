/*
 * Builds a PorterDuff colour filter for tinting. SRC_IN keeps the drawable's shape and takes the
 * given colour.
 */
package theme;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public final class TintUtils {
  public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;

  public static ColorFilter createFilter(int color, PorterDuff.Mode mode) {
    return new PorterDuffColorFilter(color, mode);
  }
}
