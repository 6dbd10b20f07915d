// Stand-in for an obfuscated library interface (V1.a_2) of which MultiRoleHolder uses D.
package V1

interface a_2 {
    fun D(): Any
}
