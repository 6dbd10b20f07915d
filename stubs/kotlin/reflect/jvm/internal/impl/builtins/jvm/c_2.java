// Stand-in for kotlin-reflect's obfuscated class mapper (c_2): a class descriptor's Java or Kotlin analogue.
package kotlin.reflect.jvm.internal.impl.builtins.jvm;

public interface c_2 {
    /** The analogue of {@code descriptor}, or null when it has none. */
    B5.e_2 f(B5.e_2 descriptor);
}
