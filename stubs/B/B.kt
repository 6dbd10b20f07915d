// Stand-in for an obfuscated CameraX type (B.f_2) that Config.B takes.
package B

class f_2
