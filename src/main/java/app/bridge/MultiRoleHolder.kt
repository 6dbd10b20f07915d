package app.bridge

import adapter.PerAppProxyAdapter
import android.content.res.AssetManager
import android.media.Image
import android.widget.TextView
import androidx.camera.core.Logger
import androidx.camera.core.impl.Config.OptionPriority
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.core.util.Preconditions
import androidx.datastore.core.CorruptionException
import java.io.EOFException as EndOfFileException
import com.belvetec.ang.R
import com.belvetec.ang.dto.AppInfo
import com.belvetec.ang.extension.toast
import com.belvetec.ang.service.V2RayServiceManager
import com.belvetec.ang.ui.AboutActivity
import com.belvetec.ang.ui.PerAppProxyActivity
import com.belvetec.ang.ui.ScannerActivity
import com.belvetec.ang.ui.StartServiceAction
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import kotlinx.coroutines.CancellableContinuation

/**
 * Holder that serves several callback roles; [role] selects the behaviour and [target] holds its state.
 */
class MultiRoleHolder : V1.a_2, A6.b_2, E.V_2, H.c_2, C0.a_2, E1.s_2, E1.a_2, W.g_2, FutureCallback<Any?>, N4.b_2,
    p.T0_2, N1.j, Q2.c_2, T5.p_2 {

    /**
     * Fixed once; the when blocks in the constructor, s, G, accept, onFailure, onSuccess and
     * toString branch on it.
     */
    @JvmField
    val role: Int

    /**
     * Untyped on purpose: every method casts it, so the stored object must match the role's
     * expected type.
     */
    @JvmField
    var target: Any? = null

    /**
     * Role 7 gets the deque that obtainRequest and releaseRequest use, and role 20 leaves target
     * null. Every unlisted role gets a HashSet, which is the type readOnlySet casts to.
     */
    constructor(role: Int) {
        this.role = role
        when (role) {
            7 -> target = ArrayDeque<Any?>()
            11 -> target = HashMap<Any?, Any?>()
            12 -> target = j4.c_2(9)
            20 -> {
            }
            25 -> target = j4.c_2(28)
            27 -> target = LinkedHashMap<Any?, Any?>()
            else -> target = HashSet<Any?>()
        }
    }

    constructor(textView: TextView) {
        role = 21
        // Throws before target is built, so a null view never reaches L0.g_2.
        Preconditions.checkNotNull(textView, "textView cannot be null")
        target = L0.g_2(textView)
    }

    /**
     * No default container is created here; the caller must pass an object matching the casts used
     * by the chosen role.
     */
    constructor(target: Any?, role: Int) {
        this.role = role
        this.target = target
    }

    /**
     * The stored function is what e() later invokes with a CorruptionException.
     */
    constructor(produceNewData: (Any?) -> Any?) {
        role = 9
        target = produceNewData
    }

    override fun j(classId: a6.b_2?, name: a6.f_2?): T5.p_2? {
        return null
    }

    override fun A(
        name: a6.f_2?,
        classId: a6.b_2?, entryName: a6.f_2?
    ) {
    }

    override fun V(name: a6.f_2?, value: f6.f_2?) {
    }

    override fun U(name: a6.f_2?, value: Any?) {
    }

    /**
     * Supertypes whose classifier is not a B5.e_2 are dropped. The rest are mapped through
     * target's f, keeping the unmapped descriptor when f returns null, and output order follows
     * supertype order.
     */
    override fun m(descriptor: Any?): Iterable<*> {
        val supertypes = (descriptor as B5.e_2).x().d()
        val list = ArrayList<B5.e_2>()
        for (supertype in supertypes) {
            val classifier = (supertype as r6.w_2).F().c()
            var mapped: B5.e_2? = null
            val original = classifier?.a()
            val classDescriptor = original as? B5.e_2
            if (classDescriptor != null) {
                mapped = (target as kotlin.reflect.jvm.internal.impl.builtins.jvm.c_2).f(classDescriptor)
                if (mapped == null) {
                    mapped = classDescriptor
                }
            }
            if (mapped != null) {
                list.add(mapped)
            }
        }
        return list
    }

    /**
     * Only the name "b" yields a value; every other name gives null.
     */
    override fun n(name: a6.f_2): T5.q_2? = when (name.b()) {
        "b" -> U5.c_2(this, 2)
        else -> null
    }

    override fun H(
        option: E.c_2, valueIfMissing: Any?
    ): Any? = E.e_2.q(this, option, valueIfMissing)

    override fun T(option: E.c_2): Set<*> = E.e_2.h(this, option)

    /**
     * Role 10 expects an AssetManager target and passes this holder along; all other roles expect
     * a j4.c_2 target.
     */
    override fun s(factory: E1.x_2): E1.r_2 = when (role) {
        10 -> E1.b_2(target as AssetManager, 0, this)
        else -> F1.a_2(target as j4.c_2)
    }

    override fun O(option: E.c_2): OptionPriority = E.e_2.g(this, option)

    override fun Q(option: E.c_2, priority: OptionPriority): Any? =
        E.e_2.r(this, option, priority)

    /**
     * Loops because read may return fewer bytes than asked. For example, depth 10 served as 6 then
     * 4 returns 10, but if the stream ends after 6 it returns 6. EOF is thrown only when nothing
     * was read, and depth 0 returns 0 without touching the stream.
     */
    @Throws(IOException::class)
    fun readBytes(depth: Int, buffer: ByteArray): Int {
        var bytesToRead = depth
        var offset = 0
        var read = 0
        while (offset < bytesToRead && read != -1) {
            read = (target as InputStream).read(buffer, offset, bytesToRead - offset)
            if (read != -1) {
                offset += read
            }
        }

        if (offset == 0 && read == -1) {
            throw EndOfFileException()
        }

        return offset
    }

    @Throws(IOException::class)
    override fun t(): Short {
        val byteValue = (target as InputStream).read()
        if (byteValue == -1) {
            throw EndOfFileException()
        }
        return byteValue.toShort()
    }

    @Throws(IOException::class)
    override fun I(): Int {
        val firstByte = t().toInt()
        val secondByte = t().toInt()
        return firstByte shl 8 or secondByte
    }

    @Throws(IOException::class)
    override fun c(byteCount: Long): Long {
        if (byteCount < 0) return 0
        var bytesToSkip = byteCount
        while (bytesToSkip > 0) {
            val stream = target as InputStream
            val bytesSkipped = stream.skip(bytesToSkip)
            if (bytesSkipped > 0) {
                bytesToSkip -= bytesSkipped
            } else {
                // skip() made no progress: read one byte to detect the end of the stream
                val byte = stream.read()
                if (byte == -1) {
                    break
                } else {
                    bytesToSkip--
                }
            }
        }
        return byteCount - bytesToSkip
    }

    fun completeWithNull() {
        ((target as j4.c_2).v as Q2.o_2).o(null)
    }

    @Suppress("UNCHECKED_CAST")
    fun obtainRequest(): C1.b_2 {
        val bufferPool = target as ArrayDeque<Any?>
        val recycled: C1.b_2? = synchronized(bufferPool) {
            bufferPool.poll() as C1.b_2?
        }
        return recycled ?: C1.b_2()
    }

    @Suppress("UNCHECKED_CAST")
    fun releaseRequest(request: C1.b_2) {
        val bufferPool = target as ArrayDeque<Any?>
        synchronized(bufferPool) {
            // keep at most 10 pooled instances
            if (bufferPool.size < 10) {
                bufferPool.offer(request)
            }
        }
    }

    /**
     * These three accessors require an Image.Plane target.
     */
    fun getBuffer(): ByteBuffer {
        return (target as Image.Plane).buffer
    }

    fun getPixelStride(): Int {
        return (target as Image.Plane).pixelStride
    }

    fun getRowStride(): Int {
        return (target as Image.Plane).rowStride
    }

    /**
     * Returns a live view, not a copy, so later changes to the set show through. The lock covers
     * only creating the view, not later iteration over it.
     */
    fun readOnlySet(): Set<*> {
        synchronized(target as HashSet<*>) {
            return Collections.unmodifiableSet(target as HashSet<*>)
        }
    }

    override fun b() {
    }

    /**
     * Routes through x(), so target must be an E.v_2.
     */
    override fun B(config: B.f_2) {
        x().B(config)
    }

    override fun D(): Any {
        val holder = target as A1.o_2
        return com.bumptech.glide.load.engine.b_2(holder.b as r2.h_2, holder.c as A1.h_2)
    }

    override fun E(assetManager: AssetManager, assetPath: String): y1.e_2 {
        return y1.j(assetManager, assetPath, 1)
    }

    /**
     * Stores the completer in the chain or future. checkState throws IllegalStateException on a
     * second call, so each target accepts exactly one completer. The returned string serves only
     * as a label.
     */
    override fun G(completer: androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>): Any {
        when (role) {
            13 -> {
                val chain = target as H.d_2
                Preconditions.checkState(chain.v == null, "The result can only set once!")
                chain.v = completer
                return "FutureChain[$chain]"
            }
            else -> {
                val future = target as H.j
                Preconditions.checkState(future.z == null, "The result can only set once!")
                future.z = completer
                return "ListFuture[$this]"
            }
        }
    }

    override fun K(): Set<*> = E.e_2.o(this)

    /**
     * A null query acts like an empty one, and an empty query lists every app. Otherwise an app is
     * kept when its name or package name contains the query, compared after uppercasing with
     * Locale.ROOT. A null allApps gives an empty list.
     */
    override fun N(query: String?) {
        val text = query ?: ""
        val activity = target as PerAppProxyActivity
        val list = ArrayList<AppInfo>()
        val upperQuery = text.uppercase(Locale.ROOT)
        if (upperQuery.length > 0) {
            val allApps = activity.allApps
            if (allApps != null) {
                for (info in allApps) {
                    val appName = info.appName.uppercase(Locale.ROOT)
                    if (appName.indexOf(upperQuery) < 0) {
                        val packageName = info.packageName.uppercase(Locale.ROOT)
                        if (packageName.indexOf(upperQuery) < 0) {
                            continue
                        }
                    }
                    list.add(info)
                }
            }
        } else {
            val allApps = activity.allApps
            if (allApps != null) {
                for (info in allApps) {
                    list.add(info)
                }
            }
        }
        val currentAdapter = activity.adapter
        // The previous adapter's selection is carried over, so filtering does not clear apps the
        // user already selected.
        val selected = currentAdapter?.selected
        activity.adapter = PerAppProxyAdapter(activity, list, selected)
        activity.binding.recyclerView.setAdapter(activity.adapter)
        activity.adapter?.notifyDataSetChanged()
    }

    override fun accept(o: Any?) {
        // Role 16 handles the About screen permission, role 17 starts the service, and every other
        // role handles the scanner permission. Errors from onPermissionGranted are printed, not
        // rethrown.
        when (role) {
            16 -> {
                val granted = o as Boolean
                val activity = target as AboutActivity
                if (granted) {
                    try {
                        AboutActivity.onPermissionGranted(activity)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    activity.toast(R.string.toast_permission_denied)
                }
            }
            17 -> {
                (o as Number).toLong()
                V2RayServiceManager.startV2Ray((target as StartServiceAction).context)
            }
            else -> {
                val granted = o as Boolean
                val activity = target as ScannerActivity
                if (granted) {
                    try {
                        ScannerActivity.onPermissionGranted(activity)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    activity.toast(R.string.toast_permission_denied)
                }
            }
        }
    }

    override fun e(exception: CorruptionException): Any? {
        return (target as (Any?) -> Any?).invoke(exception)
    }

    override fun h(task: Q2.g_2) {
        // An exception resumes the continuation with a failure. Otherwise the d flag decides
        // between cancelling and resuming with the value from g().
        val exception = task.f()
        if (exception == null) {
            // A completed task with d set cancels the continuation instead of resuming it with a value.
            if ((task as Q2.o_2).d) {
                (target as CancellableContinuation<Any?>).cancel(null)
            } else {
                (target as CancellableContinuation<Any?>).resumeWith(Result.success(task.g()))
            }
        } else {
            (target as CancellableContinuation<Any?>).resumeWith(Result.failure(exception))
        }
    }

    override fun onFailure(e: Throwable) {
        when (role) {
            // Role 6 closes its target on failure; other roles only log.
            6 -> (target as C.K_2).close()
            else -> Logger.e("SurfaceProcessorNode", "Downstream node failed to provide Surface.", e)
        }
    }

    override fun onSuccess(o: Any?) {
        when (role) {
            6 -> {
                o as Void?
            }
            else -> {
                val output = o as M.q_2
                val processor = (target as A1.h_2).v as M.g_2
                // When the processor's e flag is set, the output is closed instead of being handed
                // to the processor.
                if (processor.e.get()) {
                    output.close()
                } else {
                    processor.b(C.c_2(processor, 12, output), C.J_2(output, 7))
                }
            }
        }
    }

    override fun q(option: E.c_2): Any? = E.e_2.p(this, option)

    override fun toString(): String {
        return when (role) {
            // Only role 23 appends its target to the default text.
            23 -> super.toString() + "{fragment=" + (target as N1.k_2) + "}"
            else -> super.toString()
        }
    }

    /**
     * The E.e_2 helpers that receive this, and z and B, all depend on target being an E.v_2.
     */
    override fun x(): E.v_2 {
        return target as E.v_2
    }

    override fun z(option: E.c_2): Boolean {
        return x().z(option)
    }

    companion object {

        /**
         * Volatile so a write from one thread is visible to readers on others; this class only
         * declares the field.
         */
        @JvmField
        @Volatile
        var instance: MultiRoleHolder? = null
    }
}
