/*
 * Blends two ARGB colours with ColorUtils, giving the colour seen where one covers the other.
 */
package graphics;

import androidx.core.graphics.ColorUtils;

public final class ColorBlend {
  /** foreground drawn over background, alpha included. */
  public static int composite(int foreground, int background) {
    return ColorUtils.compositeColors(foreground, background);
  }
}
