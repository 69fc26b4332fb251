package app.home

import app.xtream.XtreamRepository
import java.util.concurrent.CancellationException

suspend fun refreshSource(viewModel: MainViewModel, source: XtreamRepository) {
    try {
        source.clearAllCaches()
    } catch (e: CancellationException) {
        // Rethrown so cancelling the caller's coroutine still stops the refresh.
        throw e
    } catch (e: Throwable) {
        // Los errores se ignoran; solo la cancelación se propaga
    }
}
