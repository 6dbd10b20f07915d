// Stand-in for an obfuscated kotlin-reflect annotation array visitor (U5.c_2).
package U5

class c_2(owner: T5.p_2, mode: Int) : T5.q_2
