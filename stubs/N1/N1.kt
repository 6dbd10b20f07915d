// Stand-ins for obfuscated androidx.fragment types: an interface with no members used (j) and Fragment (k_2).
package N1

interface j

class k_2
