/*
 * Builds the movie screen's tab row and its result list in one coroutine step that never suspends.
 * The inputs pass through a fixed chain of view-model calls. First comes the PELICULAS category
 * filter, then filtering against the second list, then filterMoviesByLock. After that it takes the
 * per-key counts, builds the continue tabs, and builds the category items. It returns a Pair of
 * the built category tabs and the movies left after the query filter.
 */
package app.home;

import kotlin.ResultKt;
import app.xtream.CategoryType;
import app.xtream.ContentIds;
import app.xtream.Movie;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import com.valronia.player.data.PlayerPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The lists, query and favourite set are captured by reference when the coroutine is built. create
 * hands those same references to each new instance and copies nothing.
 */
public final class BuildMovieListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainViewModel viewModel;
    public final List movieList;
    public final List seriesList;
    public final String query;
    public final Set favoriteIds;

    public BuildMovieListCoroutine(MainViewModel mainViewModel, List list, List list2, String str, Set set, Continuation continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
        this.movieList = list;
        this.seriesList = list2;
        this.query = str;
        this.favoriteIds = set;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.query;
        Set set = this.favoriteIds;
        return new BuildMovieListCoroutine(this.viewModel, this.movieList, this.seriesList, str, set, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((BuildMovieListCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MainViewModel mainViewModel = this.viewModel;
        List categoryMovies = mainViewModel.applyCategoryFilter(CategoryType.PELICULAS, this.movieList);
        // The second stored list is the first argument here, and the category-filtered movies are
        // the second.
        List filteredMovies = mainViewModel.filterMoviesByCategories(this.seriesList, categoryMovies);
        List visibleMovies = mainViewModel.filterMoviesByLock(filteredMovies);
        // Counts are taken over filteredMovies, before filterMoviesByLock. Items that the lock
        // step removes still count toward each key's total.
        HashMap groupByOrder = mainViewModel.countByKeys(filteredMovies, new ViewModelActionLambda(mainViewModel, 7));
        // The continue tabs are built from the visible movies only, so they never include items
        // that the lock step removed.
        List tabs = mainViewModel.continueMovies(visibleMovies);
        List categoryItems = mainViewModel.toTabs(categoryMovies, groupByOrder);
        int size = visibleMovies.size();
        // The count is capped at 50. With 120 visible movies this gives 50, and with 12 it gives
        // 12.
        int min = Math.min(50, visibleMovies.size());
        boolean empty = visibleMovies.isEmpty();
        int i = 0;
        // An empty list skips the loop and leaves the favourite count at 0.
        if (empty) {
            i = 0;
        } else {
            // counts the visible movies marked as favourites
            for (Movie movie : (List<Movie>) visibleMovies) {
                PlayerPreferences.Companion companion = PlayerPreferences.Companion;
                int streamId = movie.streamId;
                companion.getClass();
                String key = ContentIds.movieKey(streamId);
                // Each visible movie is looked up by its movie key in favoriteIds. The ++i < 0
                // test is true only if the count wraps past Integer.MAX_VALUE, and then
                // throwCountOverflow throws.
                if (this.favoriteIds.contains(key) && ++i < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        int tabCount = tabs.size();
        // The counts go to buildCategoryTabs together with the two fixed labels: the total visible
        // count, the capped count, the favourite count and the number of continue tabs.
        ArrayList categoryTabs = new ArrayList(mainViewModel.buildCategoryTabs(categoryItems, size, "TODAS LAS PELICULAS", "RECIEN AGREGADOS", min, i, new Integer(tabCount)));
        // The query is applied last, so tab counts reflect every visible movie and not only the
        // ones that match the search.
        List queryResults = mainViewModel.filterMoviesByTab(this.query, visibleMovies, tabs);
        return new Pair(categoryTabs, queryResults);
    }
}
