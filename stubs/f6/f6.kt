// Stand-in for kotlin-reflect's obfuscated ClassLiteralValue (f6.f_2).
package f6

class f_2
