/*
 * Coroutine body that assembles the home screen's startup data: the newest movies and series, plus
 * tab lists with counts for the live, movie and series sections. It counts items per category key
 * from the raw lists. It can also filter movies and series to allowed category ids before taking
 * the newest 24 of each. Favorite, watched and recent counts come from the already prepared
 * CatalogSections and feed buildCategoryTabs, which returns each section's tab list. The stream
 * ids of watched live channels are gathered into a set, and everything is packed into one
 * StartupData.
 */
package app.home;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;
import app.imagestate.ItemMapper;
import kotlin.ResultKt;
import util.Recency;
import app.xtream.ContentIds;
import app.xtream.LiveChannel;
import app.xtream.Movie;
import app.xtream.SeriesInfo;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class HomeSectionsBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainViewModel viewModel;
    public final List channels;
    public final List movies;
    public final List series;
    public final boolean filterByCategory;
    public final List liveCategories;
    /**
     * Prepared channel, movie and series lists whose sizes give the "all" totals; they are
     * separate from the raw channels, movies and series lists, which drive the per-category
     * counts.
     */
    public final CatalogSections sections;
    public final List movieCategories;
    public final List seriesCategories;
    public final Set movieCategoryIds;
    public final Set seriesCategoryIds;
    /**
     * Stream ids of favorite live channels, checked after boxing each id.
     */
    public final Set favoriteIds;
    /**
     * Keys built by ContentIds for live, movie and series items; a key's presence marks that item
     * as watched.
     */
    public final Set watchedKeys;

    public HomeSectionsBuilder(MainViewModel homeViewModel, List channels, List movies, List series, boolean filterByCategory, List liveCategories, CatalogSections catalogSections, List movieCategories, List seriesCategories,
            Set movieCategoryIds, Set seriesCategoryIds, Set favoriteIds, Set watchedKeys, Continuation continuation) {
        super(2, continuation);
        this.viewModel = homeViewModel;
        this.channels = channels;
        this.movies = movies;
        this.series = series;
        this.filterByCategory = filterByCategory;
        this.liveCategories = liveCategories;
        this.sections = catalogSections;
        this.movieCategories = movieCategories;
        this.seriesCategories = seriesCategories;
        this.movieCategoryIds = movieCategoryIds;
        this.seriesCategoryIds = seriesCategoryIds;
        this.favoriteIds = favoriteIds;
        this.watchedKeys = watchedKeys;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new HomeSectionsBuilder(viewModel, channels, movies, series, filterByCategory, liveCategories, sections, movieCategories, seriesCategories, movieCategoryIds, seriesCategoryIds, favoriteIds, watchedKeys, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((HomeSectionsBuilder) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        MainViewModel vm = this.viewModel;
        // Counts use the unfiltered lists, so category tab counts include items that the category
        // filter below drops from the newest lists.
        HashMap liveCounts = vm.countByKeys(channels, new ViewModelActionLambda(vm, 0));
        List movieList = this.movies;
        HashMap movieCounts = vm.countByKeys(movieList, new ViewModelActionLambda(vm, 1));
        List seriesList = this.series;
        HashMap seriesCounts = vm.countByKeys(seriesList, new ViewModelActionLambda(vm, 2));
        boolean filter = this.filterByCategory;
        // Filtering is all or nothing: with the flag off, both lists pass unchanged to the recency
        // step.
        if (filter) {
            // Keep only movies that belong to at least one allowed category
            ArrayList kept = new ArrayList<>();
            Iterator iterator = movieList.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                // An item with no category ids is always dropped, and one matching id is enough to
                // keep it; for example, ids "3" and "7" with allowed set {"7"} keep the movie.
                List ids = vm.movieCategoryIds((Movie) item);
                if (ids.isEmpty()) {
                    continue;
                }
                for (String id : (List<String>) ids) {
                    if (movieCategoryIds.contains(id)) {
                        kept.add(item);
                        break;
                    }
                }
            }
            movieList = kept;
        }
        if (filter) {
            // Keep only series that belong to at least one allowed category
            ArrayList kept = new ArrayList<>();
            Iterator iterator = seriesList.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                List ids = vm.seriesCategoryIds((SeriesInfo) item);
                if (ids.isEmpty()) {
                    continue;
                }
                for (String id : (List<String>) ids) {
                    if (seriesCategoryIds.contains(id)) {
                        kept.add(item);
                        break;
                    }
                }
            }
            seriesList = kept;
        }
        // Newest items are picked from the possibly filtered lists, with a limit of 24 and a
        // per-item mapper for each kind.
        List recentMovies = Recency.INSTANCE.newest(movieList, 24, (Function1) new ItemMapper(29));
        List recentSeries = Recency.INSTANCE.newest(seriesList, 24, (Function1) new ItemSelector(0));
        List liveTabs = vm.toTabs(liveCategories, liveCounts);
        CatalogSections sections = this.sections;
        // The "all" total comes from the prepared sections list, not from the raw channels list.
        int liveAll = sections.channels.size();
        List liveChannels = sections.channels;
        int liveFavorites;
        // An empty collection short-cuts to zero. Otherwise each channel whose stream id is a
        // favorite is counted, and a count that wraps past Integer.MAX_VALUE throws.
        if (liveChannels instanceof Collection && liveChannels.isEmpty()) {
            liveFavorites = 0;
        } else {
            Iterator iterator = liveChannels.iterator();
            liveFavorites = 0;
            while (iterator.hasNext()) {
                int streamId = ((LiveChannel) iterator.next()).streamId;
                Integer boxedId = new Integer(streamId);
                if (favoriteIds.contains(boxedId) && ++liveFavorites < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        boolean isCollection = liveChannels instanceof Collection;
        Set watchedKeys = this.watchedKeys;
        int liveWatched;
        if (isCollection && liveChannels.isEmpty()) {
            liveWatched = 0;
        } else {
            Iterator iterator = liveChannels.iterator();
            liveWatched = 0;
            while (iterator.hasNext()) {
                LiveChannel channel = (LiveChannel) iterator.next();
                int streamId = channel.streamId;
                // Watched status for live channels is looked up by ContentIds.liveKey of the
                // stream id; movies and series below use movieKey and seriesKey of their own ids.
                if (watchedKeys.contains(ContentIds.liveKey(streamId)) && ++liveWatched < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        // The fifth argument carries the favorite count here but the recent count in the movie and
        // series calls; the sixth is the watched count in all three calls.
        ArrayList liveSections = new ArrayList(vm.buildCategoryTabs(liveTabs, liveAll, "TODOS LOS CANALES", "CONTINUAR VIENDO", liveFavorites, liveWatched, null));
        ArrayList watchedChannels = new ArrayList<>();
        // Watched channels are gathered again here so their stream ids can be returned as a set.
        Iterator iterator = liveChannels.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            LiveChannel channel = (LiveChannel) item;
            int streamId = channel.streamId;
            if (watchedKeys.contains(ContentIds.liveKey(streamId))) {
                watchedChannels.add(item);
            }
        }
        // The capacity matches the watched list size, since each watched channel adds exactly one
        // id.
        ArrayList watchedIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(watchedChannels, 10));
        for (LiveChannel channel : (ArrayList<LiveChannel>) watchedChannels) {
            int streamId = channel.streamId;
            watchedIds.add(new Integer(streamId));
        }
        Set channelIds = CollectionsKt.toSet(watchedIds);
        List movieTabs = vm.toTabs(movieCategories, movieCounts);
        List allMovies = sections.movies;
        int totalMovies = allMovies.size();
        // The recent-items count is capped at 50, so 120 movies give 50 and 30 movies give 30.
        int recentMovieCount = Math.min(50, allMovies.size());
        int watchedMovies;
        if (allMovies instanceof Collection && allMovies.isEmpty()) {
            watchedMovies = 0;
        } else {
            Iterator movieIterator = allMovies.iterator();
            watchedMovies = 0;
            while (movieIterator.hasNext()) {
                Movie movie = (Movie) movieIterator.next();
                int streamId = movie.streamId;
                if (watchedKeys.contains(ContentIds.movieKey(streamId)) && ++watchedMovies < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        ArrayList movieSections = new ArrayList(vm.buildCategoryTabs(movieTabs, totalMovies, "TODAS LAS PELICULAS", "RECIEN AGREGADOS", recentMovieCount, watchedMovies, null));
        List seriesTabs = vm.toTabs(seriesCategories, seriesCounts);
        List allSeries = sections.series;
        int totalSeries = allSeries.size();
        // Series follow the movie pattern: a total, a recent count capped at 50, and a watched
        // count looked up by series id key.
        int recentSeriesCount = Math.min(50, allSeries.size());
        int watchedSeries;
        if (allSeries instanceof Collection && allSeries.isEmpty()) {
            watchedSeries = 0;
        } else {
            Iterator seriesIterator = allSeries.iterator();
            watchedSeries = 0;
            while (seriesIterator.hasNext()) {
                SeriesInfo seriesInfo = (SeriesInfo) seriesIterator.next();
                int streamId = seriesInfo.seriesId;
                if (watchedKeys.contains(ContentIds.seriesKey(streamId)) && ++watchedSeries < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        ArrayList seriesSections = new ArrayList(vm.buildCategoryTabs(seriesTabs, totalSeries, "TODAS LAS SERIES", "RECIEN AGREGADOS", recentSeriesCount, watchedSeries, null));
        // The argument order fixes where each part sits in StartupData: newest movies, newest
        // series, live tabs, watched channel ids, movie tabs, then series tabs.
        return new StartupData(recentMovies, recentSeries, liveSections, channelIds, movieSections, seriesSections);
    }
}
