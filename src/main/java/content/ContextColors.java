/*
 * Loads a colour state list by resource id through AppCompatResources.
 */
package content;

import android.content.Context;
import android.content.res.ColorStateList;
import androidx.appcompat.content.res.AppCompatResources;

public final class ContextColors {
  public static ColorStateList getColorStateList(Context context, int resId) {
    return AppCompatResources.getColorStateList(context, resId);
  }
}
