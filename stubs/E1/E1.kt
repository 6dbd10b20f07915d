// Stand-ins for Glide's obfuscated model loading types: ModelLoaderFactory (s_2), AssetFetcherFactory (a_2),
// MultiModelLoaderFactory (x_2), ModelLoader (r_2) and AssetUriLoader (b_2).
package E1

import android.content.res.AssetManager

class x_2

interface r_2

interface s_2 {
    fun s(factory: x_2): r_2
}

interface a_2 {
    fun E(assetManager: AssetManager, assetPath: String): y1.e_2
}

class b_2(assetManager: AssetManager, mode: Int, factory: a_2) : r_2
