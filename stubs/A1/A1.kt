// Stand-ins for obfuscated Glide holders: o_2 (fields b and c) and the R8-merged h_2 (field v).
package A1

class o_2(@JvmField val b: Any?, @JvmField val c: Any?)

class h_2(@JvmField val v: Any?)
