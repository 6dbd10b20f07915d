// Stand-ins for CameraX's obfuscated CallbackToFutureAdapter.Resolver (c_2), FutureChain (d_2) and ListFuture (j).
package H

import androidx.concurrent.futures.CallbackToFutureAdapter

interface c_2 {
    fun G(completer: CallbackToFutureAdapter.Completer<Any?>): Any
}

class d_2 {
    @JvmField
    var v: CallbackToFutureAdapter.Completer<Any?>? = null
}

class j {
    @JvmField
    var z: CallbackToFutureAdapter.Completer<Any?>? = null
}
