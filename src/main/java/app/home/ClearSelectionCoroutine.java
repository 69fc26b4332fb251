/*
 * Clears the selected item whenever the home screen is on a tab other than Movies, Series or
 * Detail. On those three tabs the selection is left as it is. As a result, an item picked on a
 * list is still set when Detail opens, and it stays set on the way back.
 */
package app.home;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.ui.ErrorReporter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ClearSelectionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MutableState screenState;
    public final /* synthetic */ MutableState selectedState;

    public ClearSelectionCoroutine(MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.screenState = mutableState;
        this.selectedState = mutableState2;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearSelectionCoroutine(this.screenState, this.selectedState, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        ClearSelectionCoroutine clearSelectionCoroutine = (ClearSelectionCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        clearSelectionCoroutine.invokeSuspend(unit);
        return unit;
    }

    /**
     * Runs to completion without suspending. The only effect is a possible write of null to
     * selectedState.
     */
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorReporter.throwOnFailure(obj);
        float i = HomeScreenKt.outerPadding;
        State mutableState = this.screenState;
        // Each getValue reads the screen's current tab. Any other value, such as Loading, falls
        // through to the clear. For example, switching to Loading resets the selection, while
        // switching from Movies to Detail does not.
        if (((HomeTab) mutableState.getValue()) != HomeTab.Movies && ((HomeTab) mutableState.getValue()) != HomeTab.Series && ((HomeTab) mutableState.getValue()) != HomeTab.Detail) {
            this.selectedState.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
