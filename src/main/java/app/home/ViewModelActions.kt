/*
 * Exposes several view-model actions as one callable, chosen by the kind fixed at construction: 0
 * syncs the account, 1 clears watch progress, 2 toggles the shown title's favorite, 3 clears
 * favorites, and 4 builds a cache report. Any other kind refreshes the source. The result is Unit,
 * the report string, or what restoreAfterReturn returns.
 */
package app.home

import androidx.lifecycle.viewModelScope
import app.xtream.ContentIds
import app.xtream.ResponseCache
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ViewModelActions(private val viewModel: MainViewModel, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            // With no current session nothing is launched. Otherwise the sync runs on
            // viewModelScope and this returns at once, without waiting for it.
            viewModel.currentSession()?.let { viewModel.viewModelScope.launch { syncAccount(viewModel,it) } }
            Unit
        }
        1 -> {
            val p = viewModel.preferences()
            // One editor gathers every removal, and the matching keys come from a snapshot of
            // prefs.all taken before anything is removed.
            val editor = p.prefs.edit()
            // Borra el progreso guardado (posiciones, vistos, terminados y contadores)
            p.prefs.all.keys.filter { key ->
                key.startsWith(p.prefixKey("pos_")) || key.startsWith(p.prefixKey("seen_")) ||
                    key.startsWith(p.prefixKey("fin_")) || key.startsWith(p.prefixKey("cnt_"))
            }.forEach { editor.remove(it) }
            // The recent lists live under exact keys, not prefixes, so they are removed by name.
            editor.remove(p.prefixKey("recent_live"))
            editor.remove(p.prefixKey("recent_vod"))
            editor.apply()
            // The in-memory detail state is reset to match the cleared preferences, so the screen
            // stops offering a resume point.
            viewModel.movieDetailState.update {
                it.copy(
                    resumePositionMs = 0L, continuarEpisodio = null,
                    continuarPosicionMs = 0L
                )
            }
            viewModel.sessionState.update { it.copy(recentChannels = emptyList()) }
            viewModel.restoreAfterReturn()
        }
        2 -> {
            val detail = viewModel.movieDetailState.value
            // The movie key is used when a movie is shown; the series key is used only when there
            // is no movie. With neither, nothing changes.
            val movie = detail.movie?.let { ContentIds.movieKey(it.streamId) }
                ?: detail.series?.let { ContentIds.seriesKey(it.seriesId) }
            if (movie != null) {
                // toggleFavorite returns the new favorite state, which is copied into the detail
                // state.
                val esFav = viewModel.preferences().toggleFavorite(movie)
                viewModel.movieDetailState.update { it.copy(favorite = esFav) }
                viewModel.startWatchProgressSync()
            }
            Unit
        }
        3 -> {
            val p = viewModel.preferences()
            val vacio = emptySet<String>()
            // An empty set is stored rather than removing the key.
            p.prefs.edit().putStringSet(p.prefixKey("favorites"), vacio).apply()
            viewModel.profileState.update { it.copy(favoriteChannels = emptySet()) }
            viewModel.movieDetailState.update { it.copy(favorite = false) }
            viewModel.restoreAfterReturn()
        }
        4 -> {
            val cache = viewModel.currentSession()?.cache

            // Both branches yield a String, which becomes the action's result.
            if (cache == null) "No hay un perfil activo."
            else {
                var fichas = 0L
                var fichasN = 0
                var listas = 0L
                cache.listCacheFiles().forEach { f ->
                    val n = f.length()

                    // Files whose names match the pattern count as saved entries; every other file
                    // counts as lists. For example, matching files of 100 and 200 bytes plus one
                    // other of 50 bytes give 300 in 2 files, 50 for lists, and 350 in total.
                    if (ResponseCache.cacheFilePattern.matches(f.name)) {
                        fichas+=n; fichasN++
                    }
                    else listas+=n
                }
                // If getUsableSpace throws, this falls back to 0. Zero, including a real zero, is
                // shown as "no se pudo averiguar".
                val libre = runCatching { cache.directory.getUsableSpace() }.getOrDefault(0L)
                "Listas del panel: ${viewModel.formatBytes(listas)}\n" + "Fichas guardadas: ${viewModel.formatBytes(fichas)} " +
                "en $fichasN archivos\n" +
                "Techo de las fichas: ${viewModel.formatBytes(41_943_040L)} (al pasarse se borran las mas viejas)\n" +
                "Total del cache: ${viewModel.formatBytes(listas + fichas)}\n" + "Libre en el aparato: " +
                 if (libre > 0) viewModel.formatBytes(libre) else "no se pudo averiguar"
            }
        }
        else -> {
            // This branch takes kind 5 and any other unmatched value, negative ones included.
            viewModel.currentSession()?.let { viewModel.viewModelScope.launch { refreshSource(viewModel,it) } }
            Unit
        }
    }
}
