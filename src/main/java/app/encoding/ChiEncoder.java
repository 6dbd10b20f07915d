/*
 * Offers one shared ObjectEncoder. The first time the class is initialized, it registers five
 * field descriptions with ConfigRegistry for field numbers 1 through 5, all using zzah.DEFAULT.
 */
package app.encoding;

import encoders.EncodingContext;
import encoders.ObjectEncoder;
import androidx.work.impl.model.b_2;
import com.google.android.gms.internal.mlkit_vision_common.zzah;
import config.ConfigRegistry;

public final class ChiEncoder implements ObjectEncoder {
    public static final ChiEncoder INSTANCE = new ChiEncoder();

    static {
        // This value is read once and reused, so every FieldOption in this block carries the same
        // mode.
        zzah mode = zzah.DEFAULT;

        ConfigRegistry.register(ConfigRegistry.describe(FieldDescriptor.class, new FieldOption(1, mode)));
        ConfigRegistry.register(ConfigRegistry.describe(FieldDescriptor.class, new FieldOption(2, mode)));
        ConfigRegistry.register(ConfigRegistry.describe(FieldDescriptor.class, new FieldOption(3, mode)));
        ConfigRegistry.register(ConfigRegistry.describe(FieldDescriptor.class, new FieldOption(4, mode)));
        ConfigRegistry.register(ConfigRegistry.describe(FieldDescriptor.class, new FieldOption(5, mode)));
    }

    /**
     * The context argument comes second and is cast to EncodingContext, so any other type fails
     * with ClassCastException.
     */
    @Override
    public void encode(Object obj, Object obj2) {
        b_2.x(obj);
        EncodingContext result = (EncodingContext) obj2;

        throw null;
    }
}
