/*
 * Draws one item of a lazy grid or list from a shared item list and a click target, with [kind]
 * choosing what is drawn: 0 and 1 put series and movie cards in grids, 2 puts episode rows in a
 * list, 3 puts narrow movie cards in a list, and any other value draws a season tab. Each branch
 * first merges the caller's change flags with its own checks on the scope and the index. It then
 * either skips the item or opens a replace group, remembers a click callback keyed on the target
 * and the item, and draws the item inside that group. Every branch returns Unit.
 */
package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.xtream.Episode
import app.xtream.Movie
import app.xtream.SeriesInfo

// Item content for the lazy lists and grids; [kind] selects which kind of item is drawn.
class EpisodeItemContent(
    val items: List<Any?>,
    val onSelect: Any?,
    val kind: Int
) : kotlin.jvm.internal.Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * The arguments come in untyped and each branch casts them itself. A wrong scope type, a
     * non-numeric index or flags value, or an item of the wrong class fails with
     * ClassCastException, and an index outside items fails with IndexOutOfBoundsException.
     */
    override fun invoke(scope: Any?, idx: Any?, composer: Any?, flags: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = scope as LazyGridItemScope
                val idx = (idx as Number).toInt()
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                
                var actualChanged = changed
                // Bits 2 and 4 hold the scope's state. When the caller left both clear, the
                // composer is asked, and the code sets 4 if the scope differs from last time or 2
                // if it matches.
                if (actualChanged and 6 == 0) {
                    actualChanged = actualChanged or if (composer.changed(scope as Any)) 4 else 2
                }
                var actualChanged1 = actualChanged
                // Bits 16 and 32 do the same job for the index.
                if (actualChanged1 and 0b110000 == 0) {
                    actualChanged1 = actualChanged1 or if (composer.changed(idx)) 32 else 16
                }
                
                // Skips only when scope and index both match (bits 2 and 16 set, bit 1 clear) and
                // bit 128 is set, which only the incoming flags can supply. Example: flags 128
                // with both unchanged gives 146, which masks to 146 and skips if the composer is
                // skipping. Flags 0 gives 18, which masks to 18, so the item is always drawn
                // again.
                if (actualChanged1 and 0b10010011 == 0b10010010 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val series = items[idx] as SeriesInfo
                    // This group is closed after the card is drawn, and the start and end calls
                    // must stay paired for the composer's group structure to hold.
                    composer.startReplaceGroup(1726177824)
                    val cover = series.cover
                    composer.startReplaceGroup(-498498569)
                    @Suppress("UNCHECKED_CAST")
                    val fn = onSelect as (Any?) -> Any?
                    val n = composer.changed(fn)
                    // changedInstance compares the series by identity, so an equal but newly built
                    // SeriesInfo still yields a fresh callback.
                    val r = composer.changedInstance(series)
                    var rem = composer.rememberedValue()
                    // A new ArgumentInvoker is made only when a check returns true or composer.rememberedValue()
                    // yields l_2.a; otherwise the earlier object is handed to MediaCard unchanged.
                    if (n || r || rem == Composer.Empty) {
                        rem = ArgumentInvoker(fn, series, 0)
                        composer.updateRememberedValue(rem)
                    }
                    composer.endReplaceGroup()
                    val onClick = rem as () -> Unit
                    // The composable lambda is called at once with this composer and flags 0, so
                    // the card is emitted inside the open replace group instead of being kept for
                    // later.
                    val card = @Composable { MediaCard(cover,
                        series.name,
                        series.year, onClick, Modifier.fillMaxWidth(1.0f)) }
                    ((card as Any) as (Composer, Int) -> Unit)(composer, 0)
                    composer.endReplaceGroup()
                }
                Unit
            }
            1 -> {
                val scope = scope as LazyGridItemScope
                val idx = (idx as Number).toInt()
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                
                var actualChanged = changed
                if (actualChanged and 6 == 0) {
                    actualChanged = actualChanged or if (composer.changed(scope as Any)) 4 else 2
                }
                var actualChanged1 = actualChanged
                if (actualChanged1 and 0b110000 == 0) {
                    actualChanged1 = actualChanged1 or if (composer.changed(idx)) 32 else 16
                }
                
                if (actualChanged1 and 0b10010011 == 0b10010010 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val movie = items[idx] as Movie
                    composer.startReplaceGroup(1725599426)
                    val cover = movie.logoUrl
                    composer.startReplaceGroup(-498517258)
                    @Suppress("UNCHECKED_CAST")
                    val fn = onSelect as (Any?) -> Any?
                    val n = composer.changed(fn)
                    val r = composer.changedInstance(movie)
                    var rem = composer.rememberedValue()
                    // The same rule as the series branch applies: the callback is rebuilt when the
                    // target changes, when the movie instance differs, or when nothing is
                    // remembered yet.
                    if (n || r || rem == Composer.Empty) {
                        rem = ResultCallbackLambda(fn, movie, 0)
                        composer.updateRememberedValue(rem)
                    }
                    composer.endReplaceGroup()
                    val onClick = rem as () -> Unit
                    // These cards fill the grid cell's width, unlike the fixed 86 dp cards drawn
                    // by kind 3.
                    val card = @Composable { MediaCard(cover,
                        movie.name,
                        movie.year, onClick, Modifier.fillMaxWidth(1.0f)) }
                    ((card as Any) as (Composer, Int) -> Unit)(composer, 0)
                    composer.endReplaceGroup()
                }
                Unit
            }
            2 -> {
                val scope = scope as LazyItemScope
                val idx = (idx as Number).toInt()
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                
                var actualChanged = changed
                if (actualChanged and 6 == 0) {
                    actualChanged = actualChanged or if (composer.changed(scope as Any)) 4 else 2
                }
                var actualChanged1 = actualChanged
                if (actualChanged1 and 0b110000 == 0) {
                    actualChanged1 = actualChanged1 or if (composer.changed(idx)) 32 else 16
                }
                
                if (actualChanged1 and 0b10010011 == 0b10010010 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val episode = items[idx] as Episode
                    composer.startReplaceGroup(-1660887801)
                    composer.startReplaceGroup(2024633452)
                    @Suppress("UNCHECKED_CAST")
                    val fn = onSelect as (Any?) -> Any?
                    val n = composer.changed(fn)
                    // Unlike the card branches, the episode is checked with changed, which
                    // compares by equality, so an equal episode keeps the remembered callback.
                    val r = composer.changed(episode)
                    var rem = composer.rememberedValue()
                    if (n || r || rem == Composer.Empty) {
                        rem = ItemCallbackAction(fn, episode, 0)
                        composer.updateRememberedValue(rem)
                    }
                    composer.endReplaceGroup()
                    val onClick = rem as () -> Unit
                    // Episode rows go to episodeItem instead of MediaCard and take no cover, title
                    // or modifier here.
                    val row = @Composable { episodeItem(episode, onClick) }
                    ((row as Any) as (Composer, Int) -> Unit)(composer, 0)
                    composer.endReplaceGroup()
                }
                Unit
            }
            3 -> {
                val scope = scope as LazyItemScope
                val idx = (idx as Number).toInt()
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                
                var actualChanged = changed
                if (actualChanged and 6 == 0) {
                    actualChanged = actualChanged or if (composer.changed(scope as Any)) 4 else 2
                }
                var actualChanged1 = actualChanged
                if (actualChanged1 and 0b110000 == 0) {
                    actualChanged1 = actualChanged1 or if (composer.changed(idx)) 32 else 16
                }
                
                if (actualChanged1 and 0b10010011 == 0b10010010 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val movie = items[idx] as Movie
                    composer.startReplaceGroup(-1660259493)
                    val cover = movie.logoUrl
                    composer.startReplaceGroup(2024658794)
                    @Suppress("UNCHECKED_CAST")
                    val fn = onSelect as (Any?) -> Any?
                    val n = composer.changed(fn)
                    val r = composer.changedInstance(movie)
                    var rem = composer.rememberedValue()
                    if (n || r || rem == Composer.Empty) {
                        // This uses the same target and movie as kind 1, but ResultCallbackLambda
                        // gets 1 instead of 0.
                        rem = ResultCallbackLambda(fn, movie, 1)
                        composer.updateRememberedValue(rem)
                    }
                    composer.endReplaceGroup()
                    val onClick = rem as () -> Unit
                    // The card uses a fixed 86 dp width instead of filling the available width.
                    val card = @Composable { MediaCard(cover,
                        movie.name,
                        movie.year, onClick, Modifier.width(86.dp)) }
                    ((card as Any) as (Composer, Int) -> Unit)(composer, 0)
                    composer.endReplaceGroup()
                }
                Unit
            }
            else -> {
                // Any kind other than 0 to 3 lands here. The items must be numbers, and onSelect
                // must be a MutableState<Int> rather than a function.
                val scope = scope as LazyItemScope
                val idx = (idx as Number).toInt()
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                
                var actualChanged = changed
                if (actualChanged and 6 == 0) {
                    actualChanged = actualChanged or if (composer.changed(scope as Any)) 4 else 2
                }
                var actualChanged1 = actualChanged
                if (actualChanged1 and 0b110000 == 0) {
                    actualChanged1 = actualChanged1 or if (composer.changed(idx)) 32 else 16
                }
                
                if (actualChanged1 and 0b10010011 == 0b10010010 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val s = (items[idx] as Number).toInt()
                    composer.startReplaceGroup(401681472)
                    // Example: item 2 gives the label "Temporada 2".
                    val label = "Temporada $s"
                    @Suppress("UNCHECKED_CAST")
                    val selectedSeason = onSelect as MutableState<Int>
                    // A tab is marked selected when its number equals the state's current value.
                    // With the state at 2, every tab numbered 2 is selected, so a duplicated
                    // number would highlight more than one tab.
                    val selected = s == selectedSeason.value
                    composer.startReplaceGroup(290056975)
                    // Both the state object and the season number key the remembered
                    // IntCallbackAction, so a new number or a new state object rebuilds it.
                    val n = composer.changed(selectedSeason)
                    val r = composer.changed(s)
                    var rem = composer.rememberedValue()
                    if (n || r || rem == Composer.Empty) {
                        rem = IntCallbackAction(s, selectedSeason)
                        composer.updateRememberedValue(rem)
                    }
                    composer.endReplaceGroup()
                    val onClick = rem as () -> Unit
                    val tab = @Composable { selectableTab(label, selected, onClick) }
                    ((tab as Any) as (Composer, Int) -> Unit)(composer, 0)
                    composer.endReplaceGroup()
                }
                Unit
            }
        }
    }
}
