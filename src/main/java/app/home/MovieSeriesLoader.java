/*
 * Coroutine body that builds the movie and series browse data in one pass. For each kind it
 * filters categories, keeps matching items and drops locked ones, counts items per category and
 * gets the continue-watching list. It also counts favorites and builds tabs with totals for all,
 * recent (capped at 50), favorite and continue. Each list is then filtered by its chosen tab
 * title. It returns an Armadas of movie tabs, visible movies, series tabs and visible series, and
 * never suspends.
 */
package app.home;

import app.ui.ExceptionsKt;
import app.xtream.CategoryType;
import app.xtream.ContentIds;
import app.xtream.Movie;
import app.xtream.SeriesInfo;

import com.valronia.player.data.PlayerPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MovieSeriesLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Movie categories, filtered with PELICULAS.
     */
    public final List categories;
    public final List movies;
    public final String moviesTitle;
    /**
     * Series categories, filtered with SERIES; the series items themselves are in seriesList.
     */
    public final List series;
    public final String seriesTitle;
    public final List seriesList;
    /**
     * One set holds both kinds of keys, told apart by ContentIds.movieKey and
     * ContentIds.seriesKey.
     */
    public final Set favoriteIds;
    public final MainViewModel viewModel;

    public MovieSeriesLoader(MainViewModel viewModel, List categories, List movies, List series, List seriesList, String moviesTitle, String seriesTitle, Set set, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.categories = categories;
        this.movies = movies;
        this.series = series;
        this.seriesList = seriesList;
        this.moviesTitle = moviesTitle;
        this.seriesTitle = seriesTitle;
        this.favoriteIds = set;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new MovieSeriesLoader(this.viewModel, this.categories, this.movies, this.series, this.seriesList, this.moviesTitle, this.seriesTitle, this.favoriteIds, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((MovieSeriesLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure(obj);
        CategoryType movieType = CategoryType.PELICULAS;
        MainViewModel homeViewModel = this.viewModel;
        List movieCategories = homeViewModel.applyCategoryFilter(movieType, this.categories);
        List filteredMovies = homeViewModel.filterMoviesByCategories(this.movies, movieCategories);
        List movies = homeViewModel.filterMoviesByLock(filteredMovies);
        List seriesCategories = homeViewModel.applyCategoryFilter(CategoryType.SERIES, this.series);
        List filteredSeries = homeViewModel.filterSeriesByCategories(this.seriesList, seriesCategories);
        List series = homeViewModel.excludeLockedSeries(filteredSeries);
        // Counts come from the unlocked lists, keyed by the category ids returned for each item.
        HashMap movieCounts = homeViewModel.countByKeys(movies, item -> homeViewModel.movieCategoryIds((Movie) item));
        HashMap seriesCounts = homeViewModel.countByKeys(series, item -> homeViewModel.seriesCategoryIds((SeriesInfo) item));
        List continueMovies = homeViewModel.continueMovies(movies);
        List continueSeries = homeViewModel.continueSeries(series);
        List allMovieCategoryItems = homeViewModel.toTabs(movieCategories, movieCounts);
        int movieTotal = movies.size();
        // Capped at 50: 120 movies give 50, while 30 give 30.
        int movieRecentCount = Math.min(50, movies.size());
        Set favoriteIds = this.favoriteIds;
        int seriesFavoriteCount = 0;
        int movieFavoriteCount;
        if (movies.isEmpty()) {
            movieFavoriteCount = 0;
        } else {
            movieFavoriteCount = 0;
            Iterator it = movies.iterator();
            while (it.hasNext()) {
                Movie movie = (Movie) it.next();
                PlayerPreferences.Companion companion = PlayerPreferences.Companion;
                int movieId = movie.streamId;
                companion.getClass();
                // The same overflow guard as the series loop below: a count that wraps negative
                // throws before the unreachable throw null.
                if (favoriteIds.contains(ContentIds.movieKey(movieId)) && ++movieFavoriteCount < 0) {
                    kotlin.collections.CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        int movieContinueCount = continueMovies.size();
        // Arguments in order are the total, the two labels, the recent count, the favorite count
        // and the boxed continue count.
        List movieTabs = homeViewModel.buildCategoryTabs(allMovieCategoryItems, movieTotal, "TODAS LAS PELICULAS", "RECIEN AGREGADOS", movieRecentCount, movieFavoriteCount, Integer.valueOf(movieContinueCount));
        List allSeriesCategoryItems = homeViewModel.toTabs(seriesCategories, seriesCounts);
        int seriesTotal = series.size();
        int seriesRecentCount = Math.min(50, series.size());
        if (series.isEmpty()) {
            seriesFavoriteCount = 0;
        } else {
            for (SeriesInfo item : (List<SeriesInfo>) series) {
                PlayerPreferences.Companion companion = PlayerPreferences.Companion;
                int seriesId = item.seriesId;
                companion.getClass();
                // Series favorites are keyed by seriesId, not by a stream id.
                if (favoriteIds.contains(ContentIds.seriesKey(seriesId)) && ++seriesFavoriteCount < 0) {
                    kotlin.collections.CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        int seriesContinueCount = continueSeries.size();
        List seriesTabs = homeViewModel.buildCategoryTabs(allSeriesCategoryItems, seriesTotal, "TODAS LAS SERIES", "RECIEN AGREGADOS", seriesRecentCount, seriesFavoriteCount, Integer.valueOf(seriesContinueCount));
        // The continue lists are passed so the tab filters can resolve a continue-watching tab;
        // both tab lists are copied into new ArrayLists.
        return new Armadas(new ArrayList(movieTabs), homeViewModel.filterMoviesByTab(this.moviesTitle, movies, continueMovies), new ArrayList(seriesTabs), homeViewModel.filterSeriesByTab(this.seriesTitle, series, continueSeries));
    }
}
