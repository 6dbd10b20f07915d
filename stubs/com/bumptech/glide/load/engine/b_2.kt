// Stand-in for an obfuscated Glide engine internal (b_2) built from two holders' parts.
package com.bumptech.glide.load.engine

class b_2(first: r2.h_2, second: A1.h_2)
