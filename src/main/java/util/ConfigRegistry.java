/*
 * Joins suffix onto the end of text with String.concat.
 */
package util;

public final class ConfigRegistry {
  public static String append(String text, String suffix) {
    return text.concat(suffix);
  }
}
