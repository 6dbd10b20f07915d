// Stand-ins for CameraX's obfuscated config types: Config.Option (c_2), Config (v_2), ReadableConfig (V_2) and
// the static bridges of ReadableConfig's default methods (e_2).
package E

import androidx.camera.core.impl.Config.OptionPriority

class c_2

interface v_2 {
    fun H(option: c_2, valueIfMissing: Any?): Any?
    fun T(option: c_2): Set<*>
    fun O(option: c_2): OptionPriority
    fun Q(option: c_2, priority: OptionPriority): Any?
    fun K(): Set<*>
    fun q(option: c_2): Any?
    fun z(option: c_2): Boolean
    fun B(config: B.f_2)
}

/** A config read through another one, [x]. */
interface V_2 : v_2 {
    fun x(): v_2
}

object e_2 {
    @JvmStatic
    fun q(config: V_2, option: c_2, valueIfMissing: Any?): Any? = config.x().H(option, valueIfMissing)

    @JvmStatic
    fun h(config: V_2, option: c_2): Set<*> = config.x().T(option)

    @JvmStatic
    fun g(config: V_2, option: c_2): OptionPriority = config.x().O(option)

    @JvmStatic
    fun r(config: V_2, option: c_2, priority: OptionPriority): Any? = config.x().Q(option, priority)

    @JvmStatic
    fun o(config: V_2): Set<*> = config.x().K()

    @JvmStatic
    fun p(config: V_2, option: c_2): Any? = config.x().q(option)
}
