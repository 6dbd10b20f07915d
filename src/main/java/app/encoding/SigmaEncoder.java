/*
 * Holds a single shared ObjectEncoder. When the class is first initialized, it registers three
 * field descriptions with ConfigRegistry for field numbers 1 through 3, each with zzah.DEFAULT.
 */
package app.encoding;

import encoders.EncodingContext;
import encoders.ObjectEncoder;
import androidx.work.impl.model.b_2;
import com.google.android.gms.internal.mlkit_vision_common.zzah;
import config.ConfigRegistry;

public final class SigmaEncoder implements ObjectEncoder {
    /**
     * This is initialized ahead of the static block, since static initializers run from top to
     * bottom.
     */
    public static final SigmaEncoder INSTANCE = new SigmaEncoder();

    static {
        zzah mode = zzah.DEFAULT;

        ConfigRegistry.register(ConfigRegistry.describe(FieldDescriptor.class, new FieldOption(1, mode)));
        ConfigRegistry.register(ConfigRegistry.describe(FieldDescriptor.class, new FieldOption(2, mode)));
        ConfigRegistry.register(ConfigRegistry.describe(FieldDescriptor.class, new FieldOption(3, mode)));
    }

    /**
     * The context comes second and is cast to EncodingContext, so any other type throws
     * ClassCastException.
     */
    @Override
    public void encode(Object obj, Object obj2) {
        b_2.x(obj);
        EncodingContext result = (EncodingContext) obj2;

        throw null;
    }
}
