/*
 * Robolectric tests that drive MultiRoleHolder, which wraps one target object and an Int, through
 * each behaviour that pair selects. The behaviours are reading a byte stream, pooling and exposing
 * collections, handing calls on to library objects, and resuming, closing or completing
 * asynchronous work. Each test builds fresh holders around recording fakes such as dynamic
 * proxies, local objects or lambdas. It then compares the recorded calls or returned values with
 * expected literals, and no state is shared between tests.
 */
package app.bridge

import androidx.camera.core.impl.Config.OptionPriority
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.datastore.core.CorruptionException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayInputStream
import java.io.EOFException
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.reflect.jvm.internal.impl.builtins.jvm.c_2 as ClassMapper

@RunWith(RobolectricTestRunner::class)
class MultiRoleHolderTest {
    /**
     * toByte keeps the low eight bits, so 0xFF is stored as -1 and must read back as 255.
     */
    private fun reader(vararg bytes: Int) = MultiRoleHolder(ByteArrayInputStream(ByteArray(bytes.size) { bytes[it].toByte() }), 0)

    @Test
    fun readerReadsBigEndianShortAndToTheEnd() {
        // 0x12 0x34 form the first big-endian value and 0xFF the next, leaving 1 2 3 for the later
        // calls.
        val r = reader(0x12, 0x34, 0xFF, 1, 2, 3)
        assertEquals(0x1234, r.I())
        assertEquals(255.toShort(), r.t())
        val buffer = ByteArray(8)
        // Expected over the three bytes left: the negative count yields 0 and count 1 yields 1.
        // readBytes then hands over the 2 bytes still unread although 8 were asked, and count 4
        // after that yields 0.
        assertEquals(listOf(0L, 1L, 2L, 0L), listOf(r.c(-1), r.c(1), r.readBytes(8, buffer).toLong(), r.c(4)))
        assertEquals(listOf<Byte>(2, 3), buffer.take(2))
        // With the stream drained, both a one-byte read and a bulk read of 1 must fail with
        // EOFException rather than return short.
        assertThrows(EOFException::class.java) { r.t() }
        assertThrows(EOFException::class.java) { r.readBytes(1, buffer) }
        // A fresh two-byte stream asked for 5 gives 2, so the count stops at the stream's end.
        assertEquals(2L, reader(1, 2).c(5))
    }

    @Test
    fun collectionRolesPoolAndShowReadOnly() {
        val pool = MultiRoleHolder(7)
        val locks = List(11) { C1.b_2() }
        locks.forEach(pool::releaseRequest)
        // Eleven objects are released but only 10 stay queued, and the first one released is the
        // first one obtained back.
        assertEquals(10, (pool.target as java.util.ArrayDeque<*>).size)
        assertSame(locks[0], pool.obtainRequest())
        val holder = MultiRoleHolder(0)
        // The set is a live view: an element added to the backing set later shows through, while
        // clearing the view throws UnsupportedOperationException.
        val view = holder.readOnlySet()
        (holder.target as HashSet<Any?>).add("a")
        assertEquals(setOf("a"), view)
        assertThrows(UnsupportedOperationException::class.java) { (view as MutableSet<Any?>).clear() }
    }

    @Test
    fun libraryRolesHandOn() {
        val calls = ArrayList<Pair<String, List<Any?>?>>()
        // The proxy records every method name and argument list, answering true for primitive
        // boolean returns and null otherwise, so the test can check that each call reaches the
        // config unchanged and in order.
        val config = Proxy.newProxyInstance(E.v_2::class.java.classLoader, arrayOf(E.v_2::class.java)) { _, m, args ->
            calls.add(m.name to args?.toList())
            when (m.returnType) {
                Boolean::class.javaPrimitiveType -> true
                else -> null
            }
        } as E.v_2
        val c = MultiRoleHolder(config, 0)
        val o = E.c_2()
        c.H(o, 1)
        c.Q(o, OptionPriority.REQUIRED)
        c.K()
        assertTrue(c.z(o))
        // The no-argument call appears with null arguments, which is how Proxy passes an empty
        // argument list.
        assertEquals(listOf("H" to listOf(o, 1), "Q" to listOf(o, OptionPriority.REQUIRED), "K" to null, "z" to listOf(o)), calls)
        lateinit var completer: CallbackToFutureAdapter.Completer<Any?>
        // getFuture runs the lambda at once, so completer is set before any holder uses it.
        CallbackToFutureAdapter.getFuture<Any?> { completer = it; "" }
        val chain = H.d_2()
        val list = H.j()
        // The holder paired with 13 returns FutureChain[ plus the chain's own string, and both
        // targets must end up holding the same completer.
        assertEquals("FutureChain[$chain]", MultiRoleHolder(chain, 13).G(completer))
        MultiRoleHolder(list, 0).G(completer)
        assertEquals(listOf(completer, completer), listOf(chain.v, list.z))
        // A second hand-over to a target that already holds a completer must throw
        // IllegalStateException.
        for ((target, role) in listOf(chain to 13, list to 0)) {
            assertThrows(IllegalStateException::class.java) { MultiRoleHolder(target, role).G(completer) }
        }
        val assets = RuntimeEnvironment.getApplication().assets
        // The same call yields a different result type depending on whether the holder wraps the
        // AssetManager with 10 or nothing with 12.
        assertTrue(MultiRoleHolder(assets, 10).s(E1.x_2()) is E1.b_2)
        assertTrue(MultiRoleHolder(12).s(E1.x_2()) is F1.a_2)
        // supertypes: mapped to their analogues, dropped without a class descriptor
        val v = MultiRoleHolder(0)
        assertTrue(v.n(a6.f_2("b")) is U5.c_2)
        assertEquals(listOf(null, null), listOf(v.n(a6.f_2("c")), v.j(null, null)))
        // A fake type constructor reports the given classifier and supertypes; a fake descriptor
        // exposes itself through a constructor whose supertypes are built from the classifiers
        // passed in.
        fun ctor(classifier: B5.Classifier?, supertypes: List<r6.w_2> = emptyList()) = object : r6.TypeConstructor {
            override fun d() = supertypes
            override fun c() = classifier
        }
        fun descriptor(vararg supertypes: B5.Classifier?): B5.e_2 = object : B5.e_2 {
            override fun a() = this
            override fun x() = ctor(this, supertypes.map { r6.w_2 { ctor(it) } })
        }
        val (mapped, analogue, kept) = List(3) { descriptor() }
        // d lists four supertypes: one the mapper swaps, one kept as is, a classifier that is not
        // a descriptor, and null. Only analogue and kept must survive, in that order.
        val d = descriptor(mapped, kept, object : B5.Classifier { override fun a() = this }, null)
        val mapper = object : ClassMapper {
            @Suppress("UNCHECKED_CAST")
            override fun <T> f(descriptor: T) = (if (descriptor === mapped) analogue else null) as T
        }
        assertEquals(listOf(analogue, kept), MultiRoleHolder(mapper, 0).m(d))
    }

    @Test
    fun completionRolesResumeCloseAndReplace() {
        // Suspends a coroutine and lets the holder resume it from the task; runCatching turns a
        // failed or cancelled resume into a Result.
        fun await(task: Q2.g_2) = runCatching { runBlocking { suspendCancellableCoroutine<Any?> { MultiRoleHolder(it, 0).h(task) } } }
        val ex = Exception("failed")
        val results = listOf(Q2.o_2().apply { o("r") }, Q2.o_2().apply { d = true }, object : Q2.g_2 {
            override fun f() = ex
            override fun g() = null
        }).map { await(it) }
        // Expected outcomes in order: resumed with r, cancelled with CancellationException, and
        // failed carrying ex's message.
        assertEquals("r", results[0].getOrNull())
        assertTrue(results[1].exceptionOrNull() is java.util.concurrent.CancellationException)
        assertEquals("failed", results[2].exceptionOrNull()?.message)
        // future callbacks: 6 closes on failure; else an output is taken on, or closed after release
        val closed = ArrayList<Any>()
        MultiRoleHolder(C.K_2 { closed.add("k") }, 6).apply { onSuccess(null); onFailure(ex) }
        val processor = M.g_2()
        val (first, second) = listOf("first", "second").map { name -> M.q_2 { closed.add(name) } }
        val callback = MultiRoleHolder(A1.h_2(processor), 0)
        callback.onSuccess(first)
        // first is taken on while the processor's flag is false. After the flag is set, second is
        // closed, and the failure adds nothing more, giving closed = [k, second] and outputs =
        // {first}.
        processor.e.set(true)
        callback.onSuccess(second)
        callback.onFailure(ex)
        assertEquals(listOf("k", "second"), closed)
        assertEquals(setOf(first), processor.outputs)
        // A holder built from a lambda alone hands the exception to it and returns its result,
        // here the message bad.
        assertEquals("bad", MultiRoleHolder { (it as CorruptionException).message }.e(CorruptionException("bad")))
        val task = MultiRoleHolder(12)
        ((task.target as j4.c_2).v as Q2.o_2).o("x")
        task.completeWithNull()
        assertNull(((task.target as j4.c_2).v as Q2.o_2).g())
        val fragment = N1.k_2()
        // toString must be the class name, @, a hash part, and {fragment=...} with the wrapped
        // fragment.
        assertTrue(MultiRoleHolder(fragment, 23).toString().matches(Regex("app\\.bridge\\.MultiRoleHolder@\\w+\\{fragment=$fragment}")))
    }
}
