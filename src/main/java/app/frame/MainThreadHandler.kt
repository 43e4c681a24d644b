/*
 * Builds main-thread Handlers, optionally asynchronous so their messages are not held back by
 * synchronous barriers, and exposes one as a coroutine dispatcher. Async creation uses reflection:
 * the createAsync factory on API 28 and later, the three-argument constructor on earlier versions,
 * and a plain Handler if that constructor is missing.
 */
package app.frame

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandler {
    /**
     * This is null if creating the handler or the dispatcher throws, so callers must handle its
     * absence.
     */
    val dispatcher: HandlerDispatcher? = runCatching {
        createHandler(
            looper = Looper.getMainLooper(),
            async = true
        ).asCoroutineDispatcher()
    }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    fun createHandler(looper: Looper, async: Boolean): Handler = when {
        async -> when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler

            else ->
                try {
                    val constructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                    constructor.newInstance(looper, null, true)
                } catch (e: NoSuchMethodException) {
                    Handler(looper)
                }
        }

        else -> Handler(looper)
    }
}
