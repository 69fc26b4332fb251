package app.ui

import androidx.compose.foundation.layout.FillElement
import components.CommonComponents
import home.ActionLambda
import app.home.HomeState
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.FloatDimens as Dimens
import widgets.Widgets
import app.xtream.Movie
import app.xtream.SeriesInfo

/**
 * Composable body of the home screen.
 *
 * With [kind] 0 it lays out the screen inside a BoxWithConstraints scope: top bar, live preview,
 * added movies, side menu, added series and an optional message overlay. Any other [kind] wraps a
 * [kind] 0 instance in a full-size BoxWithConstraints on the background scope.
 */
class TvScreenContent(
    @JvmField val isWide: Boolean,
    @JvmField val state: HomeState,
    @JvmField val onHeaderPrimary: () -> Unit,
    @JvmField val onHeaderSecondary: () -> Unit,
    @JvmField val headerHighlighted: Boolean,
    @JvmField val onHeaderTertiary: () -> Unit,
    @JvmField val onLivePreviewClick: () -> Unit,
    @JvmField val onMoviesClick: () -> Unit,
    @JvmField val onMovieClick: (Movie) -> Unit,
    @JvmField val focusRequestKey: Int,
    @JvmField val focusLiveTv: Boolean,
    @JvmField val onLiveTvClick: () -> Unit,
    @JvmField val onSeriesClick: () -> Unit,
    @JvmField val onRefreshClick: () -> Unit,
    @JvmField val onSeriesItemClick: (SeriesInfo) -> Unit,
    @JvmField val kind: Int,
) : (Any?, Any?, Any?) -> Any? {

    companion object {
        /** Largest count between [minCount] and [maxCount] whose cards and gaps fit into [availableWidth]. */
        @JvmStatic
        fun fittingCount(availableWidth: Float, maxCount: Int, minCount: Int): Int {
            // Counting down from maxCount returns the largest count that fits. The loop stops at
            // minCount without testing it, so minCount is returned even when it does not fit. If
            // maxCount is not above minCount, maxCount is returned unchecked.
            var count = maxCount
            while (count > minCount) {
                val cardsWidth = Dimens.cardWidth * count
                // count cards plus count − 1 gaps between them. A total exactly equal to
                // availableWidth still counts as fitting.
                if ((Dimens.cardSpacing * (count - 1) + cardsWidth).compareTo(availableWidth) <= 0) {
                    break
                }
                count--
            }
            return count
        }
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Declared before the when so the wide branch can change it; narrow layouts keep 5.
        var movieColumns = 5
        when (kind) {
            0 -> {
                val scope = p1 as w.s_2
                val composer = p2 as N.p_2
                val changed = (p3 as Number).toInt()
                // When the caller leaves bits 6 of changed clear, they are filled in from
                // composer.f(scope): 4 if that returns true, 2 otherwise. The body goes through
                // composer.Q() only when the masked value is exactly 18 and composer.C() is true.
                // For example, changed = 16 with f false gives 18, so the skip path is possible.
                // changed = 0 gives 2, so the whole tree is emitted.
                if (((if ((changed and 6) == 0) changed or (if (composer.f(scope)) 4 else 2) else changed) and 0x13) == 18 && composer.C()) {
                    composer.Q()
                } else {
                    val wide = isWide
                    val horizontalPadding: Float = if (wide) 26f else 20f
                    val topPadding = if (wide) 20f else 15f
                    val bottomPadding = if (wide) 10f else 20f
                    val maxWidth = scope.b()
                    val smallGap = 2f
                    // smallGap doubles as the factor 2 for padding on both sides. For example,
                    // maxWidth 960 on a wide screen gives 960 − 26 × 2 = 908.
                    val contentWidth = maxWidth - horizontalPadding * smallGap
                    val liveColumnWidth = if (wide) 424f else 437f
                    val moviesWidth: Float = if (wide) {
                        // The 28 matches the 28-wide spacer between the live column and the movies
                        // column, so the three parts add up to contentWidth. With contentWidth 908
                        // this leaves 908 − 424 − 28 = 456. Narrow screens use a fixed 455
                        // whatever maxWidth is.
                        contentWidth - liveColumnWidth - 28
                    } else {
                        455f
                    }
                    // With contentWidth 908, a menuWidth of 200 would leave 708 here.
                    val seriesAreaWidth = contentWidth - Dimens.menuWidth
                    var seriesColumns = 8
                    val gap = 8f
                    // Subtracting gap accounts for the gap-wide spacer between the menu column and
                    // the series column in the bottom row.
                    val seriesWidth = seriesAreaWidth - gap
                    if (wide) {
                        // Wide screens try 6 movie columns and fall back to 5; narrow screens keep
                        // 5 without measuring. The result is never below 5, so the spacing
                        // division below always has a divisor of at least 4.
                        movieColumns = fittingCount(moviesWidth, 6, 5)
                    }
                    if (wide) {
                        // Series try 9 with 8 as the floor, so the spacing divisor is at least 7.
                        seriesColumns = fittingCount(seriesWidth, 9, 8)
                    }
                    // Spacing between cards: stretched to fill the width when wide, clamped to [cardSpacing, 40]
                    val movieSpacing: Float
                    if (!wide) {
                        movieSpacing = Dimens.cardSpacing
                    } else {
                        // Free width is shared among the movieColumns − 1 gaps between cards. For
                        // example, if the cards leave 76 free across 5 columns, each gap is 76 / 4
                        // = 19 before clamping.
                        val freeWidth = moviesWidth - Dimens.cardWidth * movieColumns
                        val stretched = T0.e_2(freeWidth / (movieColumns - 1))
                        val minSpacing = Dimens.cardSpacing
                        movieSpacing = (W.a_2.x(stretched, T0.e_2(minSpacing), T0.e_2(40f)) as T0.e_2).d
                    }
                    val seriesSpacing: Float
                    if (!wide) {
                        seriesSpacing = Dimens.cardSpacing
                    } else {
                        // This divides before wrapping while the movie branch divides after; both
                        // give the same gap per slot.
                        val freeWidth = (seriesWidth - Dimens.cardWidth * seriesColumns) / (seriesColumns - 1)
                        val stretched = T0.e_2(freeWidth)
                        val minSpacing = Dimens.cardSpacing
                        seriesSpacing = (W.a_2.x(stretched, T0.e_2(minSpacing), T0.e_2(40f)) as T0.e_2).d
                    }
                    val baseModifier = Z.l_2.a
                    val fillMaxSize: FillElement = androidx.compose.foundation.layout.a_2.c
                    val rootModifier = androidx.compose.foundation.layout.a_2.m(fillMaxSize, horizontalPadding, topPadding, horizontalPadding, bottomPadding)
                    val columnArrangement = w.h_2.b
                    val columnAlignment = Z.b_2.p
                    val rootPolicy = w.t_2.a(columnArrangement, columnAlignment, composer, 0)
                    val rootHash = composer.P
                    val rootLocals = composer.m()
                    val rootMaterialized = Z.a_2.d(composer, rootModifier)
                    val nodeConstructor = y0.f_2.b
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.i0()
                    }
                    val setMeasurePolicy = y0.f_2.e
                    N.d_2.Y(composer, rootPolicy, setMeasurePolicy)
                    val setLocals = y0.f_2.d
                    N.d_2.Y(composer, rootLocals, setLocals)
                    val setKeyHash = y0.f_2.f
                    if (composer.O_3 || composer.L() != rootHash) {
                        a1.d_2.K(rootHash, composer, rootHash, setKeyHash)
                    }
                    val setModifier = y0.f_2.c
                    N.d_2.Y(composer, rootMaterialized, setModifier)
                    CommonComponents.TopBar(null, null, onHeaderPrimary, onHeaderSecondary, headerHighlighted, onHeaderTertiary, 0.0f, 0.0f, null, composer, 0, 451)
                    // Spacer under the top bar: 2 tall when wide, 8 otherwise.
                    w.b_2.b(composer, androidx.compose.foundation.layout.a_2.f(baseModifier, if (wide) smallGap else gap))

                    // Top row: live preview column and added movies
                    val topRowModifier = androidx.compose.foundation.layout.a_2.f(androidx.compose.foundation.layout.a_2.e(baseModifier, 1.0f), 280f)
                    val rowArrangement = w.h_2.a
                    val rowAlignment = Z.b_2.m
                    val topRowPolicy = w.F_2.a(rowArrangement, rowAlignment, composer, 0)
                    val topRowHash = composer.P
                    val topRowLocals = composer.m()
                    val topRowMaterialized = Z.a_2.d(composer, topRowModifier)
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.i0()
                    }
                    N.d_2.Y(composer, topRowPolicy, setMeasurePolicy)
                    N.d_2.Y(composer, topRowLocals, setLocals)
                    if (composer.O_3 || composer.L() != topRowHash) {
                        a1.d_2.K(topRowHash, composer, topRowHash, setKeyHash)
                    }
                    N.d_2.Y(composer, topRowMaterialized, setModifier)
                    val liveColumnModifier = androidx.compose.foundation.layout.a_2.u(baseModifier, liveColumnWidth)
                    val liveColumnPolicy = w.t_2.a(columnArrangement, columnAlignment, composer, 0)
                    val liveColumnHash = composer.P
                    val liveColumnLocals = composer.m()
                    val liveColumnMaterialized = Z.a_2.d(composer, liveColumnModifier)
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.i0()
                    }
                    N.d_2.Y(composer, liveColumnPolicy, setMeasurePolicy)
                    N.d_2.Y(composer, liveColumnLocals, setLocals)
                    if (composer.O_3 || composer.L() != liveColumnHash) {
                        a1.d_2.K(liveColumnHash, composer, liveColumnHash, setKeyHash)
                    }
                    N.d_2.Y(composer, liveColumnMaterialized, setModifier)
                    val titleRowModifier = androidx.compose.foundation.layout.a_2.e(baseModifier, 1.0f)
                    val titleRowPolicy = w.F_2.a(rowArrangement, Z.b_2.o, composer, 48)
                    val titleRowHash = composer.P
                    val titleRowLocals = composer.m()
                    val titleRowMaterialized = Z.a_2.d(composer, titleRowModifier)
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.i0()
                    }
                    N.d_2.Y(composer, titleRowPolicy, setMeasurePolicy)
                    N.d_2.Y(composer, titleRowLocals, setLocals)
                    if (composer.O_3 || composer.L() != titleRowHash) {
                        a1.d_2.K(titleRowHash, composer, titleRowHash, setKeyHash)
                    }
                    N.d_2.Y(composer, titleRowMaterialized, setModifier)
                    val titleColumnModifier = a1.d_2.S()
                    val titleColumnPolicy = w.t_2.a(columnArrangement, columnAlignment, composer, 0)
                    val titleColumnHash = composer.P
                    val titleColumnLocals = composer.m()
                    val titleColumnMaterialized = Z.a_2.d(composer, titleColumnModifier)
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.i0()
                    }
                    N.d_2.Y(composer, titleColumnPolicy, setMeasurePolicy)
                    N.d_2.Y(composer, titleColumnLocals, setLocals)
                    if (composer.O_3 || composer.L() != titleColumnHash) {
                        a1.d_2.K(titleColumnHash, composer, titleColumnHash, setKeyHash)
                    }
                    N.d_2.Y(composer, titleColumnMaterialized, setModifier)
                    val headlineStyle = AppTypography.headline
                    K.u.b("TELEVISION EN VIVO", null, AppColors.titleColor, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, headlineStyle, composer, 390, 1572864, 65530)
                    val captionStyle = AppTypography.caption
                    K.u.b("DISFRUTA DE TUS EVENTOS FAVORITOS EN TIEMPO REAL", null, AppColors.subtitleColor, 0L, null, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, captionStyle, composer, 390, 1572864, 65530)
                    // This closes the title column only, so the following "EN DIRECTO AHORA" text
                    // sits in the title row beside the column rather than under the headline.
                    composer.p(true)
                    K.u.b("EN DIRECTO AHORA", null, AppColors.accent, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                            0, null, captionStyle, composer, 390, 1572864, 65530)
                    composer.p(true)
                    w.b_2.b(composer, androidx.compose.foundation.layout.a_2.f(baseModifier, gap))

                    // Live preview box with focus highlight
                    composer.V(-543618466)
                    // The preview focus flag is created only while the slot holds emptySlot and is
                    // kept on later passes. The glow, the border and the listener below all use
                    // this one state object.
                    var previewFocusedSlot = composer.L()
                    val emptySlot = N.l_2.a
                    val neverEqualPolicy = N.U_2.i
                    if (previewFocusedSlot == emptySlot) {
                        previewFocusedSlot = N.d_2.N(java.lang.Boolean.FALSE, neverEqualPolicy)
                        composer.f0(previewFocusedSlot)
                    }
                    val previewFocused = previewFocusedSlot as N.a0_2
                    composer.p(false)
                    val previewSizeModifier = androidx.compose.foundation.layout.a_2.f(androidx.compose.foundation.layout.a_2.e(baseModifier,
                            1.0f), 238.5f)
                    // The flag is read here and again for the border, so both follow the same
                    // focus value.
                    val isPreviewFocused = previewFocused.value as Boolean
                    val cornerRadius = Dimens.cornerRadius
                    val previewShapedModifier = ShapeModifiers.clipTo(CommonComponents.focusGlow(previewSizeModifier, isPreviewFocused, cornerRadius), B.e_2.b(cornerRadius))
                    val previewBorderedModifier = CommonComponents.focusBorder(androidx.compose.foundation.a_2.b(g0.v_2.b, previewShapedModifier),
                            previewFocused.value as Boolean, Dimens.focusBorderWidth, B.e_2.b(cornerRadius))
                    composer.V(-543601194)
                    var focusListenerSlot = composer.L()
                    if (focusListenerSlot == emptySlot) {
                        // Created once and holding previewFocused, so focus changes always write
                        // into the state that the glow and border read.
                        focusListenerSlot = StateSetterLambda(20, previewFocused)
                        composer.f0(focusListenerSlot)
                    }
                    val previewFocusModifier = C.r_2.k(composer, false, previewBorderedModifier, focusListenerSlot as StateSetterLambda, -543599090)
                    val previewClick = onLivePreviewClick
                    val previewClickChanged = composer.f(previewClick)
                    var previewClickSlot = composer.L()
                    // Rebuilt when onLivePreviewClick differs from the stored one, so a new
                    // callback from the caller is not hidden behind a cached ActionLambda.
                    if (previewClickChanged || previewClickSlot == emptySlot) {
                        previewClickSlot = ActionLambda(previewClick, 21)
                        composer.f0(previewClickSlot)
                    }
                    val previewClickAction = previewClickSlot as ActionLambda
                    composer.p(false)
                    val previewBoxModifier = androidx.compose.foundation.a_2.d(previewFocusModifier, false, null, previewClickAction, 7)
                    val previewBoxPolicy = w.m_2.e(Z.b_2.d, false)
                    val previewBoxHash = composer.P
                    val previewBoxLocals = composer.m()
                    val previewBoxMaterialized = Z.a_2.d(composer, previewBoxModifier)
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.i0()
                    }
                    N.d_2.Y(composer, previewBoxPolicy, setMeasurePolicy)
                    N.d_2.Y(composer, previewBoxLocals, setLocals)
                    if (composer.O_3 || composer.L() != previewBoxHash) {
                        a1.d_2.K(previewBoxHash, composer, previewBoxHash, setKeyHash)
                    }
                    N.d_2.Y(composer, previewBoxMaterialized, setModifier)
                    CommonComponents.LivePreview(fillMaxSize, false, 0, composer, 6, 6)
                    composer.p(true)
                    // The first close ends the preview box and the second ends the live column;
                    // the 28 spacer that follows then sits between columns in the top row.
                    composer.p(true)
                    // This is the same 28 that moviesWidth subtracts on wide screens.
                    w.b_2.b(composer, androidx.compose.foundation.layout.a_2.u(baseModifier, 28f))

                    // Added movies, split into two rows
                    val moviesColumnModifier = androidx.compose.foundation.layout.a_2.u(baseModifier, moviesWidth)
                    val moviesColumnPolicy = w.t_2.a(columnArrangement, columnAlignment, composer, 0)
                    val moviesColumnHash = composer.P
                    val moviesColumnLocals = composer.m()
                    val moviesColumnMaterialized = Z.a_2.d(composer, moviesColumnModifier)
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.i0()
                    }
                    N.d_2.Y(composer, moviesColumnPolicy, setMeasurePolicy)
                    N.d_2.Y(composer, moviesColumnLocals, setLocals)
                    if (composer.O_3 || composer.L() != moviesColumnHash) {
                        a1.d_2.K(moviesColumnHash, composer, moviesColumnHash, setKeyHash)
                    }
                    N.d_2.Y(composer, moviesColumnMaterialized, setModifier)
                    val moviesAction = onMoviesClick
                    Widgets.SectionHeader("PEL\u00cdCULAS AGREGADAS", moviesAction, composer, 6)
                    w.b_2.b(composer, androidx.compose.foundation.layout.a_2.f(baseModifier, gap))
                    val homeState = state
                    // Two rows' worth of movies: 10 when narrow, 10 or 12 when wide.
                    val shownMovies = g2.l_2.A0(homeState.movies, movieColumns * 2)
                    val movieRowsPolicy = w.t_2.a(w.e_2(16f), columnAlignment, composer, 6)
                    val movieRowsHash = composer.P
                    val movieRowsLocals = composer.m()
                    val movieRowsMaterialized = Z.a_2.d(composer, baseModifier)
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.i0()
                    }
                    N.d_2.Y(composer, movieRowsPolicy, setMeasurePolicy)
                    N.d_2.Y(composer, movieRowsLocals, setLocals)
                    if (composer.O_3 || composer.L() != movieRowsHash) {
                        a1.d_2.K(movieRowsHash, composer, movieRowsHash, setKeyHash)
                    }
                    N.d_2.Y(composer, movieRowsMaterialized, setModifier)
                    composer.V(-733170727)
                    // Each element of this list becomes one Row of cards spaced by movieSpacing;
                    // both rows are built from shownMovies and movieColumns.
                    for (rowMovies in g2.m_2.Y(g2.l_2.A0(shownMovies, movieColumns), g2.l_2.A0(g2.l_2.k0(movieColumns, shownMovies), movieColumns))) {
                        val movieRowPolicy = w.F_2.a(w.e_2(movieSpacing), rowAlignment, composer, 0)
                        val movieRowHash = composer.P
                        val movieRowLocals = composer.m()
                        val movieRowMaterialized = Z.a_2.d(composer, baseModifier)
                        composer.Z()
                        if (composer.O_3) {
                            composer.l(nodeConstructor)
                        } else {
                            composer.i0()
                        }
                        N.d_2.Y(composer, movieRowPolicy, setMeasurePolicy)
                        N.d_2.Y(composer, movieRowLocals, setLocals)
                        if (composer.O_3 || composer.L() != movieRowHash) {
                            a1.d_2.K(movieRowHash, composer, movieRowHash, setKeyHash)
                        }
                        N.d_2.Y(composer, movieRowMaterialized, setModifier)
                        composer.V(316891721)
                        for (movie in rowMovies) {
                            val title = movie.title
                            composer.V(-1747803249)
                            val movieClick = onMovieClick
                            // The cached click is rebuilt when either the callback or the movie
                            // changes, so a card's action always carries its current item.
                            val clickChanged = composer.f(movieClick) or composer.h(movie)
                            var clickSlot = composer.L()
                            if (clickChanged || clickSlot == emptySlot) {
                                clickSlot = ItemClickLambda(movieClick, 5, movie)
                                composer.f0(clickSlot)
                            }
                            val clickAction = clickSlot as ItemClickLambda
                            composer.p(false)
                            Widgets.PosterCard(title, movie.cover, clickAction, composer, 0)
                        }
                        composer.p(false)
                        composer.p(true)
                    }
                    // These close in the reverse order of opening: the loop group, then the movie
                    // rows, the movies column and the top row. Every composer.Z() pairs with one
                    // composer.p(true), and every composer.V(key) pairs with one
                    // composer.p(false); the counts must stay balanced when nodes are added or
                    // removed.
                    composer.p(false)
                    composer.p(true)
                    composer.p(true)
                    composer.p(true)
                    // Gap above the bottom row: 14 when wide, 20 otherwise.
                    w.b_2.b(composer, androidx.compose.foundation.layout.a_2.f(baseModifier, if (wide) 14f else 20f))

                    // Bottom row: side menu and added series
                    val bottomRowModifier = androidx.compose.foundation.layout.a_2.f(androidx.compose.foundation.layout.a_2.e(baseModifier,
                            1.0f), 156f)
                    val bottomRowPolicy = w.F_2.a(w.h_2.a, rowAlignment, composer, 0)
                    val bottomRowHash = composer.P
                    val bottomRowLocals = composer.m()
                    val bottomRowMaterialized = Z.a_2.d(composer, bottomRowModifier)
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.i0()
                    }
                    N.d_2.Y(composer, bottomRowPolicy, setMeasurePolicy)
                    N.d_2.Y(composer, bottomRowLocals, setLocals)
                    if (composer.O_3 || composer.L() != bottomRowHash) {
                        a1.d_2.K(bottomRowHash, composer, bottomRowHash, setKeyHash)
                    }
                    N.d_2.Y(composer, bottomRowMaterialized, setModifier)
                    val menuColumnModifier = androidx.compose.foundation.layout.a_2.u(baseModifier, Dimens.menuWidth)
                    val menuColumnPolicy = w.t_2.a(columnArrangement, columnAlignment, composer, 0)
                    val menuColumnHash = composer.P
                    val menuColumnLocals = composer.m()
                    val menuColumnMaterialized = Z.a_2.d(composer, menuColumnModifier)
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.i0()
                    }
                    N.d_2.Y(composer, menuColumnPolicy, setMeasurePolicy)
                    N.d_2.Y(composer, menuColumnLocals, setLocals)
                    if (composer.O_3 || composer.L() != menuColumnHash) {
                        a1.d_2.K(menuColumnHash, composer, menuColumnHash, setKeyHash)
                    }
                    N.d_2.Y(composer, menuColumnMaterialized, setModifier)
                    composer.V(-543518183)
                    val focusRequesterSlot = composer.L()
                    // The focus requester is made once and reused, so the focus effect and the TV
                    // EN VIVO button share one instance.
                    val focusRequester = (if (focusRequesterSlot == emptySlot) C.r_2.l(composer) else focusRequesterSlot) as e0.o_2
                    var liveTvFocusedSlot = C.r_2.o(-543513378, composer, false)
                    if (liveTvFocusedSlot == emptySlot) {
                        liveTvFocusedSlot = N.d_2.N(java.lang.Boolean.FALSE, neverEqualPolicy)
                        composer.f0(liveTvFocusedSlot)
                    }
                    val liveTvFocused = liveTvFocusedSlot as N.a0_2
                    composer.p(false)
                    val effectKey: Int = focusRequestKey
                    val shouldFocus = focusLiveTv
                    composer.V(-543508929)
                    val focusChanged = composer.g(shouldFocus)
                    var effectSlot = composer.L()
                    // Rebuilt only when focusLiveTv changes. focusRequestKey is not checked here
                    // and reaches N.d_2.h only as a key, so a new key with the same flag reuses
                    // the stored FocusRequestEffect.
                    if (focusChanged || effectSlot == emptySlot) {
                        effectSlot = FocusRequestEffect(liveTvFocused, focusRequester, null, shouldFocus)
                        composer.f0(effectSlot)
                    }
                    val focusEffect = effectSlot as FocusRequestEffect
                    composer.p(false)
                    N.d_2.h(effectKey, shouldFocus, focusEffect, composer)
                    val liveTvIcon = CommonComponents.liveTvIcon.value as m0.f_2
                    val liveTvRequesterModifier = androidx.compose.ui.focus.a_2.b(baseModifier, focusRequester)
                    composer.V(-543455425)
                    var liveTvListenerSlot = composer.L()
                    if (liveTvListenerSlot == emptySlot) {
                        liveTvListenerSlot = StateSetterLambda(21, liveTvFocused)
                        composer.f0(liveTvListenerSlot)
                    }
                    val liveTvListener = liveTvListenerSlot as StateSetterLambda
                    composer.p(false)
                    // Only the first menu button carries the focus requester and the focus
                    // listener, with spacing 0. The others pass null and a spacing of 8.
                    Widgets.MenuButton(48, 0, composer, androidx.compose.ui.focus.a_2.c(liveTvRequesterModifier, liveTvListener), "TV EN VIVO", liveTvIcon, onLiveTvClick)
                    Widgets.MenuButton(48, 8, composer, null, "PEL\u00cdCULAS", a3.l_2.D(), moviesAction)
                    val seriesIcon = a3.l_2.E()
                    val seriesAction = onSeriesClick
                    Widgets.MenuButton(48, 8, composer, null, "SERIES", seriesIcon, seriesAction)
                    Widgets.MenuButton(48, 8, composer, null, "ACTUALIZAR", a3.d_2.G(), onRefreshClick)
                    // Closing the menu column here keeps the next gap-wide spacer between the menu
                    // and series columns, which seriesWidth already subtracts.
                    composer.p(true)
                    w.b_2.b(composer, androidx.compose.foundation.layout.a_2.u(baseModifier, gap))
                    val seriesColumnModifier = a1.d_2.S()
                    val seriesColumnPolicy = w.t_2.a(columnArrangement, columnAlignment, composer, 0)
                    val seriesColumnHash = composer.P
                    val seriesColumnLocals = composer.m()
                    val seriesColumnMaterialized = Z.a_2.d(composer, seriesColumnModifier)
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.i0()
                    }
                    N.d_2.Y(composer, seriesColumnPolicy, setMeasurePolicy)
                    N.d_2.Y(composer, seriesColumnLocals, setLocals)
                    if (composer.O_3 || composer.L() != seriesColumnHash) {
                        a1.d_2.K(seriesColumnHash, composer, seriesColumnHash, setKeyHash)
                    }
                    N.d_2.Y(composer, seriesColumnMaterialized, setModifier)
                    Widgets.SectionHeader("SERIES AGREGADAS", seriesAction, composer, 6)
                    w.b_2.b(composer, androidx.compose.foundation.layout.a_2.f(baseModifier, gap))
                    val seriesRowPolicy = w.F_2.a(w.e_2(seriesSpacing), rowAlignment, composer, 0)
                    val seriesRowHash = composer.P
                    val seriesRowLocals = composer.m()
                    val seriesRowMaterialized = Z.a_2.d(composer, baseModifier)
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.i0()
                    }
                    N.d_2.Y(composer, seriesRowPolicy, setMeasurePolicy)
                    N.d_2.Y(composer, seriesRowLocals, setLocals)
                    if (composer.O_3 || composer.L() != seriesRowHash) {
                        a1.d_2.K(seriesRowHash, composer, seriesRowHash, setKeyHash)
                    }
                    N.d_2.Y(composer, seriesRowMaterialized, setModifier)
                    composer.V(-733025539)
                    // Series fill a single row of at most seriesColumns cards: 8 when narrow, 8 or
                    // 9 when wide.
                    for (item in g2.l_2.A0(homeState.series, seriesColumns)) {
                        val title = item.title
                        composer.V(1305146770)
                        val seriesItemClick = onSeriesItemClick
                        // As with movies, a change to either the callback or the item rebuilds the
                        // cached click.
                        val clickChanged = composer.f(seriesItemClick) or composer.h(item)
                        var clickSlot = composer.L()
                        if (clickChanged || clickSlot == emptySlot) {
                            clickSlot = ItemClickLambda(seriesItemClick, 6, item)
                            composer.f0(clickSlot)
                        }
                        val clickAction = clickSlot as ItemClickLambda
                        composer.p(false)
                        Widgets.PosterCard(title, item.cover, clickAction, composer, 0)
                    }
                    composer.p(false)
                    composer.p(true)
                    composer.p(true)
                    composer.p(true)
                    // The last close ends the root column, so the message box below is a sibling
                    // of that column inside the outer scope, not a child of it.
                    composer.p(true)

                    // Optional message drawn over the screen
                    if (homeState.message != null) {
                        val messageBoxModifier = androidx.compose.foundation.layout.a_2.j(fillMaxSize, Dimens.screenPadding)
                        val messageBoxPolicy = w.m_2.e(Z.b_2.k, false)
                        val messageBoxHash = composer.P
                        val messageBoxLocals = composer.m()
                        val messageBoxMaterialized = Z.a_2.d(composer, messageBoxModifier)
                        composer.Z()
                        if (composer.O_3) {
                            composer.l(nodeConstructor)
                        } else {
                            composer.i0()
                        }
                        N.d_2.Y(composer, messageBoxPolicy, setMeasurePolicy)
                        N.d_2.Y(composer, messageBoxLocals, setLocals)
                        if (composer.O_3 || composer.L() != messageBoxHash) {
                            a1.d_2.K(messageBoxHash, composer, messageBoxHash, setKeyHash)
                        }
                        N.d_2.Y(composer, messageBoxMaterialized, setModifier)
                        val messageStyle = AppTypography.bodyText
                        val messageColor = AppColors.messageColor
                        K.u.b(homeState.message, null, messageColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, messageStyle,
                                composer, 384, 1572864, 65530)
                        composer.p(true)
                    }
                }
                return Unit
            }
            else -> {
                val composer = p2 as N.p_2
                val changed = (p3 as Number).toInt()
                // Unlike the kind 0 branch, no scope argument is inspected here; only bits 0x11 of
                // changed decide. With changed = 16 the skip path is taken when composer.C() is
                // true. With 0 or 17 the wrapper is emitted again.
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    val fillMaxSize: FillElement = androidx.compose.foundation.layout.a_2.c
                    val refreshAction = onRefreshClick
                    val seriesItemAction = onSeriesItemClick
                    // A new kind 0 instance is built on every pass that is not skipped, and every
                    // field is copied by position. A constructor parameter added to the class must
                    // be added here in the same place, or the inner body receives the wrong value.
                    // The trailing 0 is what selects the layout branch.
                    w.b_2.a(fillMaxSize, null, false,
                            V.f_2.c(690169252,
                                    TvScreenContent(isWide, state, onHeaderPrimary, onHeaderSecondary, headerHighlighted, onHeaderTertiary, onLivePreviewClick, onMoviesClick, onMovieClick, focusRequestKey, focusLiveTv, onLiveTvClick, onSeriesClick, refreshAction, seriesItemAction, 0), composer),
                            composer, 3078, 6)
                }
                return Unit
            }
        }
    }
}
