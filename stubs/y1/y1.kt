// Stand-ins for Glide's obfuscated DataFetcher (e_2) and asset path fetcher (j).
package y1

import android.content.res.AssetManager

interface e_2

class j(assetManager: AssetManager, assetPath: String, mode: Int) : e_2
