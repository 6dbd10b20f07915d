/*
 * Serves three roles over six untyped Object fields: static helpers that build tint
 * ColorStateLists, a star progress drawable and a color filter; a builder that checks its fields
 * and creates an EventRecord; and a registry of LinkedHashSets read and written under the object
 * in lock. Each instance method casts the fields to the types its role needs, so calling a method
 * meant for another role fails with ClassCastException.
 */
package bindings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;

import theme.DrawableProvider;
import theme.ThemeColors;
import theme.TintUtils;

import listeners.EventListener;

import graphics.ColorBlend;
import content.ContextColors;
import transport.EventRecord;
import transport.EncodedPayload;
import util.ConfigRegistry;
import com.belvetec.ang.R;

public final class TintHelper {
  // Each slot is shared by several roles: event builder values, a lock with entry sets,
  // or lists of drawable ids to tint.
  public Object transportName;
  public Object lock;
  public Object encodedPayload;
  public Object eventMillis;
  public Object uptimeMillis;
  public Object autoMetadata;

  /**
   * Linear scan that returns on the first match; an empty array gives false, and a null one throws
   * NullPointerException from the loop.
   */
  public static boolean contains(int color, int[] ids) {
    for (int i : ids) {
      if (i == color) {
        return true;
      }
    }
    return false;
  }

  /**
   * ColorStateList picks the first state set a view matches, so EMPTY_STATE_SET must stay last as
   * the fallback. Pressed and focused share one color, the highlight composited with
   * selectedColor, and the disabled color ignores selectedColor.
   */
  public static ColorStateList createColorStateList(Context context, int selectedColor) {
    int[] colors = new int[4];
    int highlight = ThemeColors.getThemeAttrColor(context, R.attr.colorControlHighlight);
    colors[0] = ThemeColors.getDisabledThemeAttrColor(context, R.attr.colorButtonNormal);
    colors[1] = ColorBlend.composite(highlight, selectedColor);
    colors[2] = ColorBlend.composite(highlight, selectedColor);
    colors[3] = selectedColor;
    int[][] states = {ThemeColors.DISABLED_STATE_SET, ThemeColors.PRESSED_STATE_SET,
        ThemeColors.FOCUSED_STATE_SET, ThemeColors.EMPTY_STATE_SET};
    return new ColorStateList(states, colors);
  }

  /**
   * size is a dimension resource id, not pixels; it is resolved once and used as both width and
   * height of every layer.
   */
  public static LayerDrawable createProgressDrawable(DrawableProvider drawableProvider, Context context, int size) {
    int dimensionPixelSize = context.getResources().getDimensionPixelSize(size);
    Drawable fullDrawable = drawableProvider.getDrawable(context, R.drawable.abc_star_black_48dp);
    Drawable halfDrawable = drawableProvider.getDrawable(context, R.drawable.abc_star_half_black_48dp);
    BitmapDrawable backgroundLayer;
    BitmapDrawable progressLayer;
    // A BitmapDrawable already at the exact size is reused as the background, and the progress
    // layer wraps its bitmap; any other drawable is drawn into a new ARGB_8888 bitmap. A null
    // drawable fails the instanceof test and then throws NullPointerException at setBounds.
    if (fullDrawable instanceof BitmapDrawable && fullDrawable.getIntrinsicWidth() == dimensionPixelSize
        && fullDrawable.getIntrinsicHeight() == dimensionPixelSize) {
      backgroundLayer = (BitmapDrawable) fullDrawable;
      progressLayer = new BitmapDrawable(backgroundLayer.getBitmap());
    } else {
      Bitmap createBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(createBitmap);
      fullDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
      fullDrawable.draw(canvas);
      backgroundLayer = new BitmapDrawable(createBitmap);
      progressLayer = new BitmapDrawable(createBitmap);
    }
    progressLayer.setTileModeX(Shader.TileMode.REPEAT);
    BitmapDrawable secondaryLayer;
    if (halfDrawable instanceof BitmapDrawable && halfDrawable.getIntrinsicWidth() == dimensionPixelSize
        && halfDrawable.getIntrinsicHeight() == dimensionPixelSize) {
      secondaryLayer = (BitmapDrawable) halfDrawable;
    } else {
      Bitmap createBitmap2 = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
      Canvas canvas2 = new Canvas(createBitmap2);
      halfDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
      halfDrawable.draw(canvas2);
      secondaryLayer = new BitmapDrawable(createBitmap2);
    }
    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundLayer, secondaryLayer, progressLayer});
    // Ids are set by layer index, 0 background, 1 half star, 2 tiled progress; reordering the
    // array without moving these calls hands each id to a different layer.
    layerDrawable.setId(0, 16908288);
    layerDrawable.setId(1, 16908303);
    layerDrawable.setId(2, 16908301);
    return layerDrawable;
  }

  public static void setTint(Drawable drawable, int color, PorterDuff.Mode mode) {
    // mutate() gives this drawable its own state so the filter does not tint other drawables
    // loaded from the same resource; a null mode falls back to TintUtils.DEFAULT_MODE.
    drawable.mutate().setColorFilter(TintUtils.createFilter(color, mode == null ? TintUtils.DEFAULT_MODE : mode));
  }

  /**
   * Needs a Map in autoMetadata first; a null one throws IllegalStateException, and a repeated key
   * replaces the earlier value.
   */
  public void addMetadata(String key, String value) {
    Map metadata = (Map) this.autoMetadata;
    if (metadata == null) {
      throw new IllegalStateException("Property \"autoMetadata\" has not been set");
    }
    metadata.put(key, value);
  }

  /**
   * Collects every missing name before throwing, so one message lists them all: with only
   * transportName and encodedPayload null it reads "Missing required properties: transportName
   * encodedPayload". lock is not checked and is cast to Integer, so it may be null.
   */
  public EventRecord build() {
    String missing;
    if (transportName == null) {
      missing = " transportName";
    } else {
      missing = "";
    }
    if (encodedPayload == null) {
      missing = missing.concat(" encodedPayload");
    }
    if (eventMillis == null) {
      missing = ConfigRegistry.append(missing, " eventMillis");
    }
    if (uptimeMillis == null) {
      missing = ConfigRegistry.append(missing, " uptimeMillis");
    }
    if (autoMetadata == null) {
      missing = ConfigRegistry.append(missing, " autoMetadata");
    }
    if (!missing.isEmpty()) {
      throw new IllegalStateException("Missing required properties:".concat(missing));
    }
    return new EventRecord((String) transportName, (Integer) lock, (EncodedPayload) encodedPayload,
        (Long) eventMillis, (Long) uptimeMillis, (Map) autoMetadata);
  }

  /**
   * Returns a copy made while holding lock, so callers can iterate or change it without touching
   * the set; order follows the set's insertion order.
   */
  public ArrayList getPrimaryEntries() {
    synchronized (lock) {
      return new ArrayList<>((LinkedHashSet) encodedPayload);
    }
  }

  public ArrayList getSecondaryEntries() {
    synchronized (lock) {
      return new ArrayList<>((LinkedHashSet) eventMillis);
    }
  }

  public ArrayList getAddedEntries() {
    synchronized (lock) {
      return new ArrayList<>((LinkedHashSet) uptimeMillis);
    }
  }

  /**
   * The nested getters lock the same object again, which Java's reentrant monitors allow. Primary
   * entries come first, then added ones, and an entry in both sets appears twice: {a, b} and {b,
   * c} give [a, b, b, c].
   */
  public ArrayList getPrimaryAndAddedEntries() {
    synchronized (lock) {
      ArrayList list = new ArrayList<>();
      list.addAll(getPrimaryEntries());
      list.addAll(getAddedEntries());
      return list;
    }
  }

  /**
   * Tests the resource id against the branches in a fixed order and returns the first match, or
   * null when none applies, meaning no tint list for that drawable.
   */
  public ColorStateList getTintList(Context context, int resId) {
    if (resId == R.drawable.abc_edit_text_material) {
      return ContextColors.getColorStateList(context, R.color.abc_tint_edittext);
    }
    if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
      return ContextColors.getColorStateList(context, R.color.abc_tint_switch_track);
    }
    if (resId == R.drawable.abc_switch_thumb_material) {
      int[][] states = new int[3][];
      int[] colors = new int[3];
      ColorStateList list = ThemeColors.getThemeAttrColorStateList(context, R.attr.colorSwitchThumbNormal);
      // Without a stateful theme list, all three thumb colors come from attributes; otherwise the
      // disabled and default colors come from that list, with 0 if it has no disabled color.
      // Checked uses colorControlActivated in both cases.
      if (list == null || !list.isStateful()) {
        states[0] = ThemeColors.DISABLED_STATE_SET;
        colors[0] = ThemeColors.getDisabledThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
        states[1] = ThemeColors.CHECKED_STATE_SET;
        colors[1] = ThemeColors.getThemeAttrColor(context, R.attr.colorControlActivated);
        states[2] = ThemeColors.EMPTY_STATE_SET;
        colors[2] = ThemeColors.getThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
      } else {
        states[0] = ThemeColors.DISABLED_STATE_SET;
        colors[0] = list.getColorForState(states[0], 0);
        states[1] = ThemeColors.CHECKED_STATE_SET;
        colors[1] = ThemeColors.getThemeAttrColor(context, R.attr.colorControlActivated);
        states[2] = ThemeColors.EMPTY_STATE_SET;
        colors[2] = list.getDefaultColor();
      }
      return new ColorStateList(states, colors);
    } else if (resId == R.drawable.abc_btn_default_mtrl_shape) {
      return createColorStateList(context, ThemeColors.getThemeAttrColor(context, R.attr.colorButtonNormal));
    } else if (resId == R.drawable.abc_btn_borderless_material) {
      return createColorStateList(context, 0);
    } else if (resId == R.drawable.abc_btn_colored_material) {
      return createColorStateList(context, ThemeColors.getThemeAttrColor(context, R.attr.colorAccent));
    } else {
      if (resId == R.drawable.abc_spinner_mtrl_am_alpha || resId == R.drawable.abc_spinner_textfield_background_material) {
        return ContextColors.getColorStateList(context, R.color.abc_tint_spinner);
      }
      // The three id arrays are read from lock, uptimeMillis and autoMetadata, so those fields
      // must hold int[] here; an unset one throws NullPointerException in contains.
      if (contains(resId, (int[]) this.lock)) {
        return ThemeColors.getThemeAttrColorStateList(context, R.attr.colorControlNormal);
      }
      if (contains(resId, (int[]) this.uptimeMillis)) {
        return ContextColors.getColorStateList(context, R.color.abc_tint_default);
      }
      if (contains(resId, (int[]) this.autoMetadata)) {
        return ContextColors.getColorStateList(context, R.color.abc_tint_btn_checkable);
      }
      if (resId == R.drawable.abc_seekbar_thumb_material) {
        return ContextColors.getColorStateList(context, R.color.abc_tint_seek_thumb);
      }
      return null;
    }
  }

  public void addEntry(EventListener entry) {
    // Adds to the set held in uptimeMillis under lock; an entry already present by equals is not
    // added again and keeps its first position.
    synchronized (lock) {
      ((LinkedHashSet) uptimeMillis).add(entry);
      return;
    }
  }

  /**
   * Rejects null when set, so build never gets a null payload through this setter.
   */
  public void setEncodedPayload(EncodedPayload payload) {
    if (payload == null) {
      throw new NullPointerException("Null encodedPayload");
    }
    this.encodedPayload = payload;
  }
}
