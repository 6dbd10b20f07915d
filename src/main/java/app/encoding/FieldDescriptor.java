/*
 * Immutable record of one encoder field: the class it was described for, its tag and its zzah
 * mode, all fixed in the constructor.
 */
package app.encoding;

import com.google.android.gms.internal.mlkit_vision_common.zzah;

/** A field an encoder writes: the type it was described for, its proto tag and encoding. */
public final class FieldDescriptor {
  public final Class<?> type;
  public final int tag;
  public final zzah mode;

  public FieldDescriptor(Class<?> type, int tag, zzah mode) {
    this.type = type;
    this.tag = tag;
    this.mode = mode;
  }
}
