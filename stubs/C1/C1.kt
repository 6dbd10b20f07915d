// Stand-in for Glide's obfuscated DiskCacheWriteLocker.WriteLock (C1.b_2).
package C1

class b_2
