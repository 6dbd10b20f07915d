/*
 * Collects field descriptors in one shared list. describe only builds a descriptor; register must
 * be called to add it, and duplicates are kept.
 */
package config;

import app.encoding.FieldDescriptor;
import app.encoding.FieldOption;
import java.util.ArrayList;
import java.util.List;

/** The field descriptors the encoders register when they are loaded, in registration order. */
public final class ConfigRegistry {
  private static final List<FieldDescriptor> registered = new ArrayList<>();

  public static FieldDescriptor describe(Class<?> type, FieldOption option) {
    return new FieldDescriptor(type, option.tag, option.mode);
  }

  public static synchronized void register(FieldDescriptor descriptor) {
    registered.add(descriptor);
  }

  public static synchronized List<FieldDescriptor> registered() {
    // Returns a copy, so callers can iterate over it while other threads keep registering.
    return new ArrayList<>(registered);
  }
}
