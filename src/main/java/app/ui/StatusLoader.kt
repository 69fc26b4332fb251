/*
 * Runs reader on the IO dispatcher and stores its text in target; if reader throws, target stays
 * unchanged.
 */
package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StatusLoader(
    reader: () -> String,
    target: MutableState<String>
) {
    val read = reader
    val coroutineResult = withContext(Dispatchers.IO) { read() }
    val text = coroutineResult
    val out = target
    out.value = text
}
