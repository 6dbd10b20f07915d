// Stand-in for an R8-outlined helper class (b_2) that the encoders and TextUtil call.
package androidx.work.impl.model;

public final class b_2 {
  /** What the original checks on an encoder's value is unknown; any value passes here. */
  public static void x(Object value) {
  }

  public static String h(int n, String prefix, String suffix) {
    return prefix + n + suffix;
  }
}
