/*
 * Routes one two-argument function object to a role chosen by kind. Kinds 0 to 2 ask target to
 * show a PIN prompt with a fixed title and message, passing p1 and p2 on as its two callbacks. Any
 * other kind treats p1 as a running count and p2 as one coroutine-context element. It compares
 * that element with the matching entry of a SafeCollector's collection context and returns the
 * updated count.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.ui

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

internal class ActionDialogHandler(private val kind: Int, private val target: Any) : (Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        return when (kind) {
            0 -> {
                (target as (String, String, () -> Unit, () -> Unit) -> Any?)("VACIAR EL CACHE", "Escribí el PIN para vaciar el caché", p1 as () -> Unit, p2 as () -> Unit)
                Unit
            }
            1 -> {
                (target as (String, String, () -> Unit, () -> Unit) -> Any?)("BORRAR EL HISTORIAL", "Escribí el PIN para borrar «Continuar viendo»", p1 as () -> Unit, p2 as () -> Unit)
                Unit
            }
            2 -> {
                (target as (String, String, () -> Unit, () -> Unit) -> Any?)("VACIAR LOS FAVORITOS", "Escribí el PIN para vaciar los favoritos", p1 as () -> Unit, p2 as () -> Unit)
                Unit
            }
            else -> {
                // Comprueba que la emisión venga del mismo contexto que la recolección.
                val count = p1 as Int
                val element = p2 as CoroutineContext.Element
                val key = element.key
                val collectElement = (target as SafeCollector<*>).collectContext[key]
                // A Job matches only when climbing the parents of the emitting job through
                // ScopeCoroutine wrappers reaches the collector's job; the climb stops at the
                // first job that is not a ScopeCoroutine.
                if (key === Job) {
                    val collectJob = collectElement as Job?
                    var emissionParentJob: Job? = element as Job
                    while (true) {
                        val current = emissionParentJob ?: break
                        if (current === collectJob || current !is ScopeCoroutine<*>) break
                        emissionParentJob = current.parentHandle?.parent
                    }
                    // On a mismatch, error throws IllegalStateException; when the jobs match and
                    // collectJob is null, the count is returned unchanged.
                    if (emissionParentJob !== collectJob) {
                        error("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $emissionParentJob, expected child of $collectJob.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                    }
                    if (collectJob != null) count + 1 else count
                } else {
                    // Any other key must hold the identical element; for example, count 2 with a
                    // different element returns Int.MIN_VALUE, and later matches only add 1 to it.
                    if (element !== collectElement) Int.MIN_VALUE else count + 1
                }
            }
        }
    }
}
