package app.ui

import N.Composer
import N.MutableState
import N.l_2
import app.xtream.Episode
import app.xtream.Movie
import app.xtream.SeriesInfo
import s2.ChipContentFunction
import s2.FunctionVisitor
import s2.NoArgAction

// Item content for the lazy lists and grids; [kind] selects which kind of item is drawn.
class EpisodeItemContent(
    val items: List<Any?>,
    val onSelect: Any?,
    val kind: Int
) : kotlin.jvm.internal.Lambda<Any?>(4), ChipContentFunction {
    /**
     * Arguments arrive untyped and every branch casts them; idx must be a valid index into
     * [items], and onSelect must match the kind.
     */
    override fun invoke(scope: Any?, idx: Any?, composer: Any?, flags: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = scope as y.i_2
                val idx = (idx as Number).toInt()
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                
                var actualChanged = changed
                // Bits 1–2 describe the scope and bits 4–5 the index; when the caller leaves them
                // at 0 they are filled in here, 4 or 32 if composer.f or composer.d returns true,
                // else 2 or 16.
                if (actualChanged and 6 == 0) {
                    actualChanged = actualChanged or if (composer.f(scope as Any)) 4 else 2
                }
                var actualChanged1 = actualChanged
                if (actualChanged1 and 0b110000 == 0) {
                    actualChanged1 = actualChanged1 or if (composer.d(idx)) 32 else 16
                }
                
                // Mask 0b10010011 tests bits 0, 1, 4 and 7; the first branch needs bit 0 clear and
                // the others set. Flags 128 with both checks false give 128|2|16 = 146 and can
                // take it; flags 0 give 18 and flags 129 give 147, so both always draw the card.
                if (actualChanged1 and 0b10010011 == 0b10010010 && composer.C()) {
                    composer.Q()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val series = items[idx] as SeriesInfo
                    composer.V(1726177824)
                    val cover = series.cover
                    composer.V(-498498569)
                    @Suppress("UNCHECKED_CAST")
                    val fn = onSelect as FunctionVisitor
                    val n = composer.f(fn)
                    val r = composer.h(series)
                    var rem = composer.L()
                    // A new ArgumentInvoker is made only when a check returns true or composer.L()
                    // yields l_2.a; otherwise the earlier object is handed to MediaCard unchanged.
                    if (n || r || rem == l_2.a) {
                        rem = ArgumentInvoker(fn, series, 0)
                        composer.f0(rem)
                    }
                    composer.p(false)
                    BrowseScreen.MediaCard(
                        cover,
                        series.name,
                        series.year,
                        (rem as NoArgAction),
                        androidx.compose.foundation.layout.a_2.e(Z.l_2.a, 1.0f),
                        composer,
                        24576
                    )
                    composer.p(false)
                }
                Unit
            }
            // Same steps as kind 0 for a Movie, wrapped in ResultCallbackLambda with kind 0.
            1 -> {
                val scope = scope as y.i_2
                val idx = (idx as Number).toInt()
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                
                var actualChanged = changed
                if (actualChanged and 6 == 0) {
                    actualChanged = actualChanged or if (composer.f(scope as Any)) 4 else 2
                }
                var actualChanged1 = actualChanged
                if (actualChanged1 and 0b110000 == 0) {
                    actualChanged1 = actualChanged1 or if (composer.d(idx)) 32 else 16
                }
                
                if (actualChanged1 and 0b10010011 == 0b10010010 && composer.C()) {
                    composer.Q()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val movie = items[idx] as Movie
                    composer.V(1725599426)
                    val cover = movie.cover
                    composer.V(-498517258)
                    @Suppress("UNCHECKED_CAST")
                    val fn = onSelect as FunctionVisitor
                    val n = composer.f(fn)
                    val r = composer.h(movie)
                    var rem = composer.L()
                    if (n || r || rem == l_2.a) {
                        rem = ResultCallbackLambda(fn, movie, 0)
                        composer.f0(rem)
                    }
                    composer.p(false)
                    BrowseScreen.MediaCard(
                        cover,
                        movie.name,
                        movie.year,
                        (rem as NoArgAction),
                        androidx.compose.foundation.layout.a_2.e(Z.l_2.a, 1.0f),
                        composer,
                        24576
                    )
                    composer.p(false)
                }
                Unit
            }
            // Episode list with an x.c_2 scope; the item check here uses composer.f instead of
            // composer.h, and the row is drawn by episodeItem.
            2 -> {
                val scope = scope as x.c_2
                val idx = (idx as Number).toInt()
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                
                var actualChanged = changed
                if (actualChanged and 6 == 0) {
                    actualChanged = actualChanged or if (composer.f(scope as Any)) 4 else 2
                }
                var actualChanged1 = actualChanged
                if (actualChanged1 and 0b110000 == 0) {
                    actualChanged1 = actualChanged1 or if (composer.d(idx)) 32 else 16
                }
                
                if (actualChanged1 and 0b10010011 == 0b10010010 && composer.C()) {
                    composer.Q()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val episode = items[idx] as Episode
                    composer.V(-1660887801)
                    composer.V(2024633452)
                    @Suppress("UNCHECKED_CAST")
                    val fn = onSelect as FunctionVisitor
                    val n = composer.f(fn)
                    val r = composer.f(episode)
                    var rem = composer.L()
                    if (n || r || rem == l_2.a) {
                        rem = ItemCallbackAction(fn, episode, 0)
                        composer.f0(rem)
                    }
                    composer.p(false)
                    DetailComposables.episodeItem(episode, (rem as NoArgAction), composer, 0)
                    composer.p(false)
                }
                Unit
            }
            // Differs from kind 1 only in ResultCallbackLambda kind 1 and in passing a_2.u with 86
            // instead of a_2.e with 1.0f.
            3 -> {
                val scope = scope as x.c_2
                val idx = (idx as Number).toInt()
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                
                var actualChanged = changed
                if (actualChanged and 6 == 0) {
                    actualChanged = actualChanged or if (composer.f(scope as Any)) 4 else 2
                }
                var actualChanged1 = actualChanged
                if (actualChanged1 and 0b110000 == 0) {
                    actualChanged1 = actualChanged1 or if (composer.d(idx)) 32 else 16
                }
                
                if (actualChanged1 and 0b10010011 == 0b10010010 && composer.C()) {
                    composer.Q()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val movie = items[idx] as Movie
                    composer.V(-1660259493)
                    val cover = movie.cover
                    composer.V(2024658794)
                    @Suppress("UNCHECKED_CAST")
                    val fn = onSelect as FunctionVisitor
                    val n = composer.f(fn)
                    val r = composer.h(movie)
                    var rem = composer.L()
                    if (n || r || rem == l_2.a) {
                        rem = ResultCallbackLambda(fn, movie, 1)
                        composer.f0(rem)
                    }
                    composer.p(false)
                    BrowseScreen.MediaCard(
                        cover,
                        movie.name,
                        movie.year,
                        (rem as NoArgAction),
                        androidx.compose.foundation.layout.a_2.u(Z.l_2.a, 86),
                        composer,
                        24576
                    )
                    composer.p(false)
                }
                Unit
            }
            else -> {
                // Remaining kinds treat items as season numbers and onSelect as the selected
                // season state.
                val scope = scope as x.c_2
                val idx = (idx as Number).toInt()
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                
                var actualChanged = changed
                if (actualChanged and 6 == 0) {
                    actualChanged = actualChanged or if (composer.f(scope as Any)) 4 else 2
                }
                var actualChanged1 = actualChanged
                if (actualChanged1 and 0b110000 == 0) {
                    actualChanged1 = actualChanged1 or if (composer.d(idx)) 32 else 16
                }
                
                if (actualChanged1 and 0b10010011 == 0b10010010 && composer.C()) {
                    composer.Q()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val s = (items[idx] as Number).toInt()
                    composer.V(401681472)
                    // For season 2 the label reads "Temporada 2", and the row is marked selected
                    // only while selectedSeason.value is 2.
                    val label = "Temporada $s"
                    @Suppress("UNCHECKED_CAST")
                    val selectedSeason = onSelect as MutableState<Int>
                    val selected = s == selectedSeason.value
                    composer.V(290056975)
                    val n = composer.f(selectedSeason)
                    val r = composer.d(s)
                    var rem = composer.L()
                    // The action is keyed on both the state and s, so each season row keeps an
                    // IntCallbackAction bound to its own number.
                    if (n || r || rem == l_2.a) {
                        rem = IntCallbackAction(s, selectedSeason)
                        composer.f0(rem)
                    }
                    composer.p(false)
                    PlayerControls.RetryPanel(label, selected, (rem as NoArgAction), composer, 0)
                    composer.p(false)
                }
                Unit
            }
        }
    }
}
