// Stand-in for an obfuscated Glide internal (r2.h_2).
package r2

class h_2
