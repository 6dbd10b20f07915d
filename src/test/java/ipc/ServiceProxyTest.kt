/*
 * Robolectric test of ServiceProxy.transact against an in-process Binder: a normal reply is
 * returned to the caller, and an exception written into the reply is thrown again on the calling
 * side.
 */
package ipc

import android.os.Binder
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceProxyTest {
    /**
     * Reads one int and replies with it times the transaction code, or writes an
     * IllegalStateException when it is negative.
     */
    class Multiplier : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            val n = data.readInt()
            if (n < 0) reply!!.writeException(IllegalStateException("negative")) else reply!!.run { writeNoException(); writeInt(n * code) }
            return true
        }
    }

    /**
     * A parcel holding one int as the transaction arguments.
     */
    private fun args(n: Int) = Parcel.obtain().apply { writeInt(n) }

    @Test
    fun transactReturnsTheReplyOrRethrowsTheRemoteException() {
        val proxy = ServiceProxy(Multiplier())
        // Code 2 and argument 21 give 2 × 21 = 42.
        assertEquals(42, proxy.transact(2, args(21)).readInt())
        // A negative argument comes back as the same exception type with its message.
        assertEquals("negative", assertThrows(IllegalStateException::class.java) { proxy.transact(2, args(-1)) }.message)
    }
}
