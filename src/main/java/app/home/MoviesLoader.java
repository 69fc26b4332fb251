/*
 * Coroutine body that computes the movies shown for a query. It narrows the categories with
 * PELICULAS, keeps movies in those categories, drops locked ones and applies the tab filter. The
 * list is returned without suspending.
 */
package app.home;

import app.ui.ExceptionsKt;
import app.xtream.CategoryType;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MoviesLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List categories;
    public final String query;
    public final List movies;
    public final MainViewModel viewModel;

    public MoviesLoader(MainViewModel homeViewModel, List list, List list2, String str, Continuation continuation) {
        super(2, continuation);
        this.viewModel = homeViewModel;
        this.movies = list;
        this.categories = list2;
        this.query = str;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new MoviesLoader(this.viewModel, this.movies, this.categories, this.query, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body on a fresh copy and returns the filtered list straight away.
        return ((MoviesLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure(obj);
        CategoryType categoryType = CategoryType.PELICULAS;
        MainViewModel homeViewModel = this.viewModel;
        List all = homeViewModel.applyCategoryFilter(categoryType, this.categories);
        List byCategories = homeViewModel.filterMoviesByCategories(this.movies, all);
        List filteredMovies = homeViewModel.filterMoviesByLock(byCategories);
        // null is passed where the combined loader passes the continue-watching list, so no such
        // list reaches the tab filter here.
        return homeViewModel.filterMoviesByTab(this.query, filteredMovies, null);
    }
}
