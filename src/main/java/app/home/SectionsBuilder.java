/*
 * Coroutine body that removes locked items from the channel, movie and series lists and wraps the
 * three remaining lists in a CatalogSections. Each list is filtered on its own by a separate view
 * model method. Nothing suspends, so the sections object is returned directly.
 */
package app.home;

import kotlinx.coroutines.CoroutineScope;
import app.ui.ExceptionsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class SectionsBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainViewModel viewModel;
    public final List channels;
    public final List movies;
    public final List series;

    public SectionsBuilder(MainViewModel homeViewModel, List channels, List movies, List series, Continuation continuation) {
        super(2, continuation);
        this.viewModel = homeViewModel;
        this.channels = channels;
        this.movies = movies;
        this.series = series;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SectionsBuilder(viewModel, channels, movies, series, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Creates a copy bound to the given continuation and runs it at once; the result is the
        // CatalogSections itself.
        return ((SectionsBuilder) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure($result);
        MainViewModel viewModel = this.viewModel;
        List visibleChannels = viewModel.excludeLockedChannels(channels);
        List visibleMovies = viewModel.filterMoviesByLock(movies);
        List visibleSeries = viewModel.excludeLockedSeries(series);
        // The argument order matters, because the other builders read sections.channels,
        // sections.movies and sections.series from this result.
        return new CatalogSections(visibleChannels, visibleMovies, visibleSeries);
    }
}
