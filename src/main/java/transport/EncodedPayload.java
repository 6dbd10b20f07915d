package transport;

/** The encoded body of an event record. */
public final class EncodedPayload {
}
