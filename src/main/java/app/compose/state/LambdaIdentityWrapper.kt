package app.compose.state

import kotlin.jvm.internal.FunctionAdapter

/** Envoltura cuya igualdad y hash son los de la función envuelta. */
class LambdaIdentityWrapper(block: (Any?) -> Any?) : FunctionAdapter {
    @JvmField val function: Function<*> = block

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equal only to another wrapper around an equal function, so two wrappers of one lambda match.
     */
    override fun equals(other: Any?): Boolean =
        other is LambdaIdentityWrapper && function == other.functionDelegate

    /**
     * Uses the same function as equals, so equal wrappers share a hash.
     */
    override fun hashCode(): Int = function.hashCode()
}
