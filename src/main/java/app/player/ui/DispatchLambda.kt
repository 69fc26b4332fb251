/*
 * Implements a single function object whose behavior is chosen by the integer kind, with receiver
 * and extra holding the captured values that each branch casts back to the types it expects. The
 * branches cancel a posted runnable, release a mutex on behalf of a waiter's owner, and parse
 * movie and series JSON from the repository's API into detail objects. Others launch the player
 * screen, start channel playback, draw a clamped bitmap region, and wire focus, lazy-list items
 * and player buffering state into Compose. Any kind outside 0 through 9 falls to the
 * player-listener branch, and an argument of the wrong type fails at its cast with a
 * ClassCastException.
 */
package app.player.ui

import android.content.Context
import android.content.Intent
import androidx.media3.exoplayer.ExoPlayer
import androidx.compose.runtime.DisposableEffectScope as EffectScope
import androidx.compose.runtime.MutableState as ObservableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.compose.state.ValueEvent
import androidx.compose.ui.graphics.drawscope.DrawScope as CanvasScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.graphics.ImageBitmap as BitmapImage
import app.home.CatalogState
import app.home.PlayerInfoState
import androidx.compose.runtime.Composable
import app.ui.IndexedLambda as IndexedItemLambda
import androidx.compose.ui.unit.IntOffset
import androidx.compose.foundation.lazy.LazyListScope as RowItemsScope
import androidx.compose.ui.unit.IntSize
import app.xtream.CuadroMini as MiniFrame
import app.sync.OwnedWaiter
import kotlinx.coroutines.sync.Mutex as OwnerLock
import app.ui.EpisodeItemContent
import app.ui.FieldSelector
import app.ui.PlayerStateListener
import app.xtream.DirectorInfo
import app.xtream.Episode
import app.xtream.LiveChannel
import app.xtream.Movie
import app.xtream.SeriesDetail
import app.xtream.SeriesInfo
import app.xtream.SortKeyComparator
import app.xtream.XtreamRepository
import app.xtream.JsonHelpers.getDouble
import app.xtream.JsonHelpers.getFirstString
import app.xtream.JsonHelpers.getInt
import app.xtream.JsonHelpers.getString
import com.valronia.player.ui.PlayerActivity
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/**
 * The kind 8 branch treats focus as active, so the state it writes mirrors isFocused directly.
 */
private val ValueEvent.isActive: Boolean get() = isFocused

class DispatchLambda(
 val receiver: Any?,
 val kind: Int,
 val extra: Any?
) : (Any?) -> Any? {

 override fun invoke(input: Any?): Any? = when(kind) {
  0 -> {
   (receiver as HandlerHolder).handler.removeCallbacks(extra as Runnable)
   Unit
  }
  1 -> {
   // The waiter's owner is the token passed to unlock, and kotlinx Mutex throws
   // IllegalStateException when the lock is held by a different owner.
   val owner = (extra as OwnedWaiter).owner
   (receiver as OwnerLock).unlock(owner)
   Unit
  }
  2 -> {
   val response = input as String
   val json = (receiver as XtreamRepository).api.parseJsonObject(response)
   // A missing or non-object info field becomes an empty object, so the lookups below run against
   // it instead of against null.
   val info = (json["info"] as? JsonObject)
    ?: JsonObject(emptyMap())
   val movieData = json["movie_data"] as? JsonObject
   // The id from movie_data wins, and the Movie passed as extra supplies it only when movie_data
   // is missing or the lookup returns null.
   val streamId = movieData?.getInt("stream_id") ?: (extra as Movie).streamId
   DirectorInfo(
    streamId = streamId,
    name = info.getFirstString("name", "o_name")
     ?: movieData?.getFirstString("name") ?: "",
    posterUrl = info.getFirstString("movie_image", "cover_big"),
    coverUrl = info.getString("backdrop_path")
     ?: info.getFirstString("cover_big", "movie_image"),
    plot = info.getFirstString("plot", "description"),
    cast = info.getFirstString("cast", "actors"),
    director = info.getFirstString("director"),
    genre = info.getFirstString("genre"),
    country = info.getFirstString("country"),
    releaseDate = info.getFirstString("releasedate", "release_date"),
    duration = info.getFirstString("duration"),
    durationSecs = info.getInt("duration_secs"),
    rating = info.getDouble("rating"),
    mpaaRating = info.getFirstString("age", "mpaa_rating"),
    youtubeTrailer = info.getFirstString("youtube_trailer"),
    containerExtension = movieData?.getFirstString("container_extension") ?: "mp4"
   )
  }
  3 -> {
   val seriesInfo = input as String
   val series = extra as SeriesInfo
   val json = (receiver as XtreamRepository).api.parseJsonObject(seriesInfo)
   val info = json["info"] as? JsonObject
   val episodes = json["episodes"] as? JsonObject
   // Each field keeps the series' existing value when info is absent or its lookup returns null,
   // so a sparse response does not erase known data.
   val updatedInfo = series.copy(
    cover = info?.getFirstString("cover", "cover_big") ?: series.cover,
    backdrop = info?.getString("backdrop_path") ?: series.backdrop,
    plot = info?.getFirstString("plot", "description") ?: series.plot,
    cast = info?.getFirstString("cast", "actors") ?: series.cast,
    director = info?.getFirstString("director") ?: series.director,
    genre = info?.getFirstString("genre") ?: series.genre,
    rating = info?.getDouble("rating") ?: series.rating
   )
   // Episodes are grouped per season, and seenIds tracks ids per season, so a repeated id is
   // dropped only within its own season; the same id under two seasons is kept in both.
   val bySeason = mutableMapOf<Int, MutableList<Episode>>()
   val seenIds = mutableMapOf<Int, MutableSet<String>>()
   episodes?.forEach { (key, element) ->
    val seasonNumber = key.trim().toIntOrNull() ?: 0
    val episodeElements = (element as? JsonArray)?.mapNotNull { it as? JsonObject }
     ?: emptyList()
    val episodeList = episodeElements.mapNotNull { episodeJson ->
     val id = episodeJson.getFirstString("id") ?: return@mapNotNull null
     // Skip episode ids already seen in this season
     val seen = seenIds.getOrPut(seasonNumber) { mutableSetOf() }
     if (!seen.add(id)) return@mapNotNull null
     val episodeInfo = episodeJson["info"] as? JsonObject
     Episode(
      id = id,
      season = episodeJson.getInt("season") ?: seasonNumber,
      episodeNum = episodeJson.getInt("episode_num") ?: 0,
      title = episodeJson.getFirstString("title") ?: "Episodio ${episodeJson.getFirstString("episode_num").orEmpty()}".trim(),
      containerExtension = episodeJson.getFirstString("container_extension") ?: "mp4",
      plot = episodeInfo?.getFirstString("plot", "description"),
      image = episodeInfo?.getFirstString("movie_image", "cover_big")
       ?: episodeInfo?.getString("backdrop_path"),
      durationSecs = episodeInfo?.getInt("duration_secs"),
      rating = episodeInfo?.getDouble("rating"),
      releaseDate = episodeInfo?.getFirstString("releasedate", "release_date", "air_date")
     )
    }
    // A season whose entries all dropped out is left out of the map, while keys such as "1" and "
    // 1" merge into the same season's list.
    if (episodeList.isNotEmpty()) {
     bySeason.getOrPut(seasonNumber) { mutableListOf() }.addAll(episodeList)
    }
   }
   // Season 0, produced by malformed keys, sorts ahead of every real season, and the sorted result
   // is copied into a TreeMap for SeriesDetail.
   val episodesBySeason = bySeason
    .mapValues { (_, eps) -> eps.sortedWith(SortKeyComparator(3)) }
    // Ordenar numéricamente de menor a mayor
    .toSortedMap()
   SeriesDetail(updatedInfo, java.util.TreeMap(episodesBySeason))
  }
  4 -> {
   // The category is read once, at the moment of the call, from the current catalog state.
   val selectedCategoryId = (extra as ObservableState<CatalogState>).value.selectedCategoryId
   val context = receiver as Context
   context.startActivity(
    Intent(context, PlayerActivity::class.java).apply {
     // With no selected category, the intent carries no category extra at all.
     if (selectedCategoryId != null) {
      putExtra("category", selectedCategoryId)
     }
    }
   )
   Unit
  }
  5 -> {
   val channel = input as LiveChannel
   (receiver as PlayerActivity).viewModel.startChannelPlayback(extra as Context, channel, restartLeaf = true)
   Unit
  }
  6 -> {
   val drawScope = input as CanvasScope
   val animatable = receiver as MiniFrame
   val image = extra as BitmapImage
   val maxOffset = image
   // Clamp the source rectangle inside the bitmap
   val offsetX = animatable.x.coerceIn(0, (maxOffset.width - 1).coerceAtLeast(0))
   val offsetY = animatable.y.coerceIn(0, (maxOffset.height - 1).coerceAtLeast(0))
   // For a 100x50 bitmap with x=120, y=10, w=30 and h=60, offsetX becomes 99, offsetY 10, width 1
   // and height 40; an empty bitmap still yields a 1x1 source at 0,0.
   val width = animatable.w.coerceIn(1, (maxOffset.width - offsetX).coerceAtLeast(1))
   val height = animatable.h.coerceIn(1, (maxOffset.height - offsetY).coerceAtLeast(1))
   drawScope.drawImage(
    image,
    IntOffset(offsetX, offsetY),
    IntSize(width, height),
    dstSize = IntSize(drawScope.size.width.toInt(),
     drawScope.size.height.toInt())
   )
   Unit
  }
  7 -> {
   val channel = (receiver as PlayerInfoState).channel
   if (channel != null) {
    (extra as (LiveChannel) -> Unit).invoke(channel)
   }
   Unit
  }
  8 -> {
   val uiState = input as ValueEvent
   (extra as ObservableState<Boolean>).value = uiState.isActive
   if (uiState.isActive) (receiver as () -> Unit).invoke()
   Unit
  }
  9 -> {
   val lazyListScope = input as RowItemsScope
   val keySelector = FieldSelector(9)
   val episodes = receiver as List<Episode>
   // The item count comes from the list size, and the key, content-type and composable item
   // content all index into the same episodes list, with the content also receiving the
   // selected-episode state.
   lazyListScope.items(
    episodes.size,
    IndexedItemLambda(keySelector, episodes) as (Int) -> Any,
    IndexedItemLambda(13, episodes),
    composableLambdaInstance(-632812321, true, EpisodeItemContent(episodes, extra as ObservableState<Episode?>, 4)) as @Composable LazyItemScope.(Int) -> Unit
   )
   Unit
  }
  else -> {
   val scope = input as EffectScope
   val player = receiver as ExoPlayer?
   if (player == null) {
    scope.onDispose { }
   } else {
    val buffering = extra as ObservableState<Boolean>
    // The state is seeded before the listener is attached, so it reflects the current playback
    // state before any callback arrives.
    val listener = PlayerStateListener(buffering)
    // 2 = buffering; keep the old value if the player cannot be read
    buffering.value = runCatching { player.playbackState == 2 }.getOrDefault(buffering.value)
    // A failed addListener is ignored, yet onDispose still calls removeListener for this listener.
    runCatching { player.addListener(listener) }
    scope.onDispose { player.removeListener(listener) }
   }
  }
 }
}
