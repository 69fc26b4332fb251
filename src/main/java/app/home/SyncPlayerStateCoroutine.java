/*
 * Reacts to the current home tab when enabled is true. Ordinal 4 starts a VOD search with true,
 * ordinal 5 with false, and any other tab clears pendingResume on the view model. When enabled is
 * false it returns at once and changes nothing, including pendingResume.
 */
package app.home;

import androidx.compose.runtime.MutableState;
import app.ui.ErrorReporter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SyncPlayerStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * enabled is fixed when the coroutine is built. create copies it into each new instance.
     */
    public final /* synthetic */ boolean enabled;
    public final MainViewModel viewModel;
    public final MutableState stateFlow;

    public SyncPlayerStateCoroutine(boolean z, MainViewModel mainViewModel, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.enabled = z;
        this.viewModel = mainViewModel;
        this.stateFlow = mutableState;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        MainViewModel mainViewModel = this.viewModel;
        MutableState mutableState = this.stateFlow;
        return new SyncPlayerStateCoroutine(this.enabled, mainViewModel, mutableState, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        SyncPlayerStateCoroutine syncPlayerStateCoroutine = (SyncPlayerStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        syncPlayerStateCoroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorReporter.throwOnFailure(obj);
        Unit unit = Unit.INSTANCE;
        // When this flag is false, neither a search nor a pendingResume change happens.
        if (!this.enabled) {
            return unit;
        }
        float i = HomeScreenKt.outerPadding;
        // The branch is chosen by enum ordinal, not by name. Reordering the HomeTab constants
        // would change which tabs start a search.
        int ordinal = ((HomeTab) this.stateFlow.getValue()).ordinal();
        MainViewModel mainViewModel = this.viewModel;
        switch (ordinal) {
            case 4:
                mainViewModel.startVodSearch(true);
                break;
            case 5:
                mainViewModel.startVodSearch(false);
                break;
            default:
                // On every tab other than ordinals 4 and 5, the view model's pending resume is
                // dropped.
                mainViewModel.pendingResume = null;
                break;
        }
        return unit;
    }
}
