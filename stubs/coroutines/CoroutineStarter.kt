// Stand-in for kotlinx.coroutines' launch builder as called from Java (BuildersKt.launch$default).
package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object CoroutineStarter {
    /** Starts [block] in [scope]; [flags] marks the arguments left at their defaults (3: context and start). */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend () -> Unit, flags: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext) { block() }
}
