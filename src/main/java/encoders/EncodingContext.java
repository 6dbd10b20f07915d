package encoders;

/** Where an ObjectEncoder writes the fields of the value it encodes. */
public interface EncodingContext {
}
