// Stand-in for androidx.lifecycle's lifecycleScope, under the name the app calls.
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.WeakHashMap

object LifecycleOwnerKt {
    private val scopes = WeakHashMap<Any, CoroutineScope>()

    /** The owner's scope on the main thread, made on first use and kept until the owner is gone. */
    @JvmStatic
    fun getLifecycleScope(owner: Any): CoroutineScope = synchronized(scopes) {
        // This stub uses Dispatchers.Main, where androidx's lifecycleScope uses
        // Dispatchers.Main.immediate.
        scopes.getOrPut(owner) { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
    }

    /** Cancels the owner's scope when it is destroyed; later calls to [getLifecycleScope] get the cancelled scope. */
    @JvmStatic
    fun cancel(owner: Any) {
        getLifecycleScope(owner).cancel()
    }
}
