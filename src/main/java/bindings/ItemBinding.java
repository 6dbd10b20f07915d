/*
 * A plain mutable record of one log event's metadata. Its public fields are set one by one, with
 * no checks.
 */
package bindings;

/** The metadata of an ML Kit log event. */
public final class ItemBinding {
    public String appId;
    public String appVersion;
    /** The device's language tags (one list type per ML Kit module). */
    public Object languages;
    public boolean enabled;
    public String optionsName;
    public String eventName;
    public String version;
    public int priority;
    public Object settings;
}
