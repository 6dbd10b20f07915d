// Stand-in for kotlin-reflect's obfuscated class mapper (c_2): a class descriptor's Java or Kotlin analogue.
package kotlin.reflect.jvm.internal.impl.builtins.jvm;

public interface c_2 {
    /**
     * The analogue of {@code descriptor}, or null when it has none. Generic, not typed B5.e_2: the test
     * runner loads kotlin.* classes apart from the app's, and an app type in this signature would not link.
     */
    <T> T f(T descriptor);
}
