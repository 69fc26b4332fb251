/*
 * Turns stateA into a flow of Int values and feeds each one into a ProgramRefresher that shares
 * the same timestamps array and states; collect suspends until this coroutine is cancelled.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.update.ProgramInfo
import kotlinx.coroutines.CoroutineScope

class RefreshStarter(
    private val stateA: MutableState<Any?>,
    private val timestamps: LongArray,
    private val context: Context,
    private val ids: Array<String>,
    private val stateB: MutableState<ProgramInfo?>,
    private val stateC: MutableState<Boolean>,
    private val stateD: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // snapshotFlow emits only when the value changes, and a value that is not an Int makes the
        // cast throw.
        val homeHandler = snapshotFlow { stateA.value as Int }
        val checker = ProgramRefresher(timestamps, context, ids, stateB, stateC, stateD)
        homeHandler.collect(checker)
    }
}
