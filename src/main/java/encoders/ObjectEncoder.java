/*
 * Declares a single encode method that takes the value and its context untyped.
 */
package encoders;

/** Writes a value's fields into an encoding context. */
public interface ObjectEncoder {
  void encode(Object value, Object context);
}
