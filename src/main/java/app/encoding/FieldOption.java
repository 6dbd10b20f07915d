/*
 * Immutable pair of a field's tag and zzah mode, without the class that FieldDescriptor also
 * records.
 */
package app.encoding;

import com.google.android.gms.internal.mlkit_vision_common.zzah;

/** A field's proto tag and integer encoding. */
public final class FieldOption {
  public final int tag;
  public final zzah mode;

  public FieldOption(int tag, zzah mode) {
    this.tag = tag;
    this.mode = mode;
  }
}
