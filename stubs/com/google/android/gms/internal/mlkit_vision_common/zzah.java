// Stand-in for ML Kit's shaded Protobuf.IntEncoding (zzah), the integer encoding of a proto field.
package com.google.android.gms.internal.mlkit_vision_common;

public enum zzah {
  /**
   * Only DEFAULT here; Protobuf.IntEncoding also has SIGNED and FIXED.
   */
  DEFAULT
}
