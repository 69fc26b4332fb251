/*
 * Calls navigateBack when the screen is on the Detail tab, titleState holds a DetailState with a
 * movie or series, and holder has neither. It reads the state once and runs without suspending.
 * Every other combination leaves navigation and the states unchanged.
 */
package app.home;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.navigation.NavController;
import app.ui.ErrorReporter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * The NavController and both mutable states are captured by reference. They are handed to
 * navigateBack together so it can work on all of them in one call.
 */
public final class ShowDetailCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ DetailState holder;
    public final /* synthetic */ MutableState titleState;
    public final /* synthetic */ MutableState screenState;
    public final /* synthetic */ NavController scrollState;
    public final /* synthetic */ MainViewModel viewModel;
    public final /* synthetic */ MutableState selectedState;

    public ShowDetailCoroutine(DetailState detailState, MutableState mutableState, MutableState mutableState2, NavController trackInfo, MainViewModel mainViewModel, MutableState mutableState3, Continuation continuation) {
        super(2, continuation);
        this.holder = detailState;
        this.titleState = mutableState;
        this.screenState = mutableState2;
        this.scrollState = trackInfo;
        this.viewModel = mainViewModel;
        this.selectedState = mutableState3;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowDetailCoroutine(this.holder, this.titleState, this.screenState, this.scrollState, this.viewModel, this.selectedState, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        ShowDetailCoroutine showDetailCoroutine = (ShowDetailCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        showDetailCoroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorReporter.throwOnFailure(obj);
        float i = HomeScreenKt.outerPadding;
        State mutableState = this.titleState;
        // An item counts as present when its movie or its series is non-null. For example, if
        // titleState holds a series and holder has both fields null, z is true and z2 is false.
        boolean z = (((DetailState) mutableState.getValue()).movie == null && ((DetailState) mutableState.getValue()).series == null) ? false : true;
        DetailState detailState = this.holder;
        boolean z2 = (detailState.movie == null && detailState.series == null) ? false : true;
        MutableState mutableState2 = this.screenState;
        // All three conditions must hold. If holder still has an item, or the tab is not Detail,
        // nothing happens.
        if (((HomeTab) mutableState2.getValue()) == HomeTab.Detail && z && !z2) {
            HomeScreenKt.navigateBack(this.scrollState, this.viewModel, this.selectedState, mutableState2);
        }
        return Unit.INSTANCE;
    }
}
