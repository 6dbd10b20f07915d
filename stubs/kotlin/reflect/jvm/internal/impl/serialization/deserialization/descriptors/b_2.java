// Stand-in for kotlin-reflect's DeserializedClassDescriptor (b_2), the class a member provider is asked about.
package kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors;

public class b_2 {
}
