/*
 * Wraps AppCompatResources.getDrawable in an instance method, so callers need an instance rather
 * than a static call.
 */
package theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.appcompat.content.res.AppCompatResources;

/** Loads drawables the way AppCompat does, vectors included. */
public final class DrawableProvider {
  public Drawable getDrawable(Context context, int resId) {
    return AppCompatResources.getDrawable(context, resId);
  }
}
