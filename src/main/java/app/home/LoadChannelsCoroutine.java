/*
 * Filters channels inside a coroutine and returns both filtering stages. The first list goes
 * through applyCategoryFilter with the CANALES category type. That result then goes through
 * filterChannelsByCategories with the second list.
 */
package app.home;

import kotlin.ResultKt;
import app.xtream.CategoryType;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;

/**
 * The two lists are captured by reference at construction. create passes them unchanged to each
 * new instance.
 */
public final class LoadChannelsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainViewModel viewModel;
    public final List sourceList;
    public final List secondaryList;

    public LoadChannelsCoroutine(MainViewModel mainViewModel, List list, List list2, Continuation continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
        this.sourceList = list;
        this.secondaryList = list2;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        List list = this.sourceList;
        List list2 = this.secondaryList;
        return new LoadChannelsCoroutine(this.viewModel, list, list2, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((LoadChannelsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List list = this.sourceList;
        MainViewModel mainViewModel = this.viewModel;
        // The first list is the one filtered by category type. The second list only takes part in
        // the next step.
        List channels = mainViewModel.applyCategoryFilter(CategoryType.CANALES, list);
        // The category-filtered list is computed once and used twice: as the Pair's first value
        // and as input to the second filter. The second value is therefore always derived from
        // exactly the first. A caller gets the list before and after the extra filtering without
        // running applyCategoryFilter again.
        return new Pair(channels, mainViewModel.filterChannelsByCategories(this.secondaryList, channels));
    }
}
