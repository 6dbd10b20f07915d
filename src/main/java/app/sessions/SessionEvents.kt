/*
 * Holds a session event's two fields and one JSON encoder for it. The encoder is built once, when
 * the object is first used.
 */
package app.sessions

import com.google.firebase.encoders.DataEncoder
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.ObjectEncoder
import com.google.firebase.encoders.json.JsonDataEncoderBuilder

/** One app session event (≈ Firebase Sessions' SessionEvent). */
class SessionEvent(val eventType: String, val sessionId: String)

/**
 * Each event is written as a JSON object with an event_type key and then a session_id key.
 */
object SessionEncoders {
    /** Writes a [SessionEvent] as JSON. */
    val EVENT_ENCODER: DataEncoder = JsonDataEncoderBuilder()
        .registerEncoder(SessionEvent::class.java, ObjectEncoder<SessionEvent> { event, context ->
            context.add(FieldDescriptor.of("event_type"), event.eventType)
                .add(FieldDescriptor.of("session_id"), event.sessionId)
        })
        .build()
}
