/*
 * Exposes one shared ObjectEncoder instance. When the class is first initialized, it registers six
 * field descriptions with ConfigRegistry, numbered 1 through 6, and every one is built with the
 * same zzah.DEFAULT mode.
 */
package app.encoding;

import encoders.EncodingContext;
import encoders.ObjectEncoder;
import androidx.work.impl.model.b_2;
import com.google.android.gms.internal.mlkit_vision_common.zzah;
import config.ConfigRegistry;

public final class AlphaEncoder implements ObjectEncoder {
    /**
     * Static initializers run in textual order, so this is created before the static block below.
     * Reading it for the first time triggers the six registrations.
     */
    public static final AlphaEncoder INSTANCE = new AlphaEncoder();


    static {
        zzah mode = zzah.DEFAULT;

        ConfigRegistry.register(ConfigRegistry.describe(FieldDescriptor.class, new FieldOption(1, mode)));
        ConfigRegistry.register(ConfigRegistry.describe(FieldDescriptor.class, new FieldOption(2, mode)));
        ConfigRegistry.register(ConfigRegistry.describe(FieldDescriptor.class, new FieldOption(3, mode)));
        ConfigRegistry.register(ConfigRegistry.describe(FieldDescriptor.class, new FieldOption(4, mode)));
        ConfigRegistry.register(ConfigRegistry.describe(FieldDescriptor.class, new FieldOption(5, mode)));
        ConfigRegistry.register(ConfigRegistry.describe(FieldDescriptor.class, new FieldOption(6, mode)));

    }

    /**
     * The context comes as the second argument and is cast to EncodingContext, so any other type
     * fails with ClassCastException.
     */
    @Override
    public final void encode(Object obj, Object obj2) {
        b_2.x(obj);
        EncodingContext result = (EncodingContext) obj2;

        throw null;
    }
}
