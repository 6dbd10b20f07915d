/*
 * Holds an event's transport name, code, encoded payload, event and uptime times in milliseconds,
 * and a metadata map in public final fields set once by the constructor. Boxed types let the code
 * and times be null.
 */
package transport;

import java.util.Map;

/** An event ready to be sent: its transport, code, payload, times and metadata. */
public final class EventRecord {
  public final String transportName;
  public final Integer code;
  public final EncodedPayload payload;
  public final Long eventMillis;
  public final Long uptimeMillis;
  public final Map<String, String> metadata;

  public EventRecord(String transportName, Integer code, EncodedPayload payload, Long eventMillis,
      Long uptimeMillis, Map<String, String> metadata) {
    this.transportName = transportName;
    this.code = code;
    this.payload = payload;
    this.eventMillis = eventMillis;
    this.uptimeMillis = uptimeMillis;
    this.metadata = metadata;
  }
}
