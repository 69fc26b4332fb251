/*
 * Selects the newest movies inside a coroutine. filterByGroups first narrows the first list by the
 * PELICULAS category type, using the second list and a view-model callback. Recency.newest then
 * receives that result with a limit of 24 and an ItemSelector that picks the value compared for
 * each item.
 */
package app.home;

import util.Recency;
import kotlin.ResultKt;
import app.xtream.CategoryType;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;

/**
 * The lists are captured by reference when the coroutine is built. create reuses them for every
 * new instance.
 */
public final class LoadMoviesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainViewModel viewModel;
    public final List sourceList;
    public final List secondaryList;

    public LoadMoviesCoroutine(MainViewModel mainViewModel, List list, List list2, Continuation continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
        this.sourceList = list;
        this.secondaryList = list2;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        List list = this.sourceList;
        List list2 = this.secondaryList;
        return new LoadMoviesCoroutine(this.viewModel, list, list2, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((LoadMoviesCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Runs without suspending, so the whole filter-and-sort happens on the caller's
        // dispatcher.
        ResultKt.throwOnFailure(obj);
        MainViewModel mainViewModel = this.viewModel;
        // ViewModelActionLambda code 5 and ItemSelector 1 are the movie choices. The series loader
        // passes 6 and 2 in the same call shape. If the limit of 24 changes here, the series
        // loader keeps its own value.
        return Recency.INSTANCE.newest(mainViewModel.filterByGroups(CategoryType.PELICULAS, this.sourceList, this.secondaryList, new ViewModelActionLambda(mainViewModel, 5)), 24, (kotlin.jvm.functions.Function1) new ItemSelector(1));
    }
}
