// Stand-in for CameraX's obfuscated FutureCallback (H1.j).
package H1

interface j {
    fun onSuccess(o: Any?)
    fun onFailure(e: Throwable)
}
