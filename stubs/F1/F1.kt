// Stand-in for an obfuscated Glide ModelLoader (F1.a_2).
package F1

class a_2(source: j4.c_2) : E1.r_2
