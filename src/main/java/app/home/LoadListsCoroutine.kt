package app.home

import app.xtream.Category
import app.xtream.LiveChannel
import app.xtream.XtreamRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Marca la carga, lee categorías y canales del proveedor, los procesa en
// Dispatchers.Default y actualiza el estado; si falla (salvo cancelación)
// guarda el error en el estado.
suspend fun loadLists(
    source: XtreamRepository,
    viewModel: MainViewModel,
    forceRefresh: Boolean,
) {
    val state = viewModel.profileState
    // Retries until no concurrent update slipped in between read and write, so fields changed
    // meanwhile are kept.
    while (true) {
        val value = state.value
        if (state.compareAndSet(value, value.copy(loading = true, error = null))) break
    }
    try {
        val categories = source.getLiveCategories(forceRefresh, false)
        val streams = source.getLiveStreams(forceRefresh, false)
        // Channel processing runs off the caller's dispatcher.
        val info = withContext(Dispatchers.Default, asBlock<Pair<List<Category>, List<LiveChannel>>>(LoadChannelsCoroutine(viewModel, categories, streams, null)))
        viewModel.publishChannels(info.second, info.first)
    } catch (e: CancellationException) {
        throw e
    } catch (err: Throwable) {
        // Cualquier otro error termina la carga y queda como mensaje en el estado.
        while (true) {
            val value = state.value
            val next = value.copy(
                loading = false,
                error = viewModel.friendlyError(err),
            )
            if (state.compareAndSet(value, next)) break
        }
    }
}
