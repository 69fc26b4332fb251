/*
 * Coroutine body that copies the current BootState in authState onto three UI states: finished,
 * the dialog-shown flag and the error message. Each run reads authState afresh and applies its
 * checks in a fixed order, so a later check overrides an earlier one. For example, a BootState
 * that is both ready and dialogVisible ends with the dialog shown. create builds a new instance
 * with the same four states bound to the given continuation, and invoke runs that instance's body
 * once with Unit and returns Unit.
 */
package app.home;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.ui.ExceptionsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AuthStateSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState authState;

    public final MutableState finished;

    public final MutableState dialogShown;

    public final MutableState errorMessage;

    public AuthStateSync(final MutableState authState, final MutableState finished, final MutableState dialogShown, final MutableState errorMessage, final Continuation $completion) {
        super(2, $completion);
        this.authState = authState;
        this.finished = finished;
        this.dialogShown = dialogShown;
        this.errorMessage = errorMessage;
    }

    @Override
    public final Continuation create(final Object value, final Continuation completion) {
        AuthStateSync sync = new AuthStateSync(authState, finished, dialogShown, errorMessage, completion);
        return sync;
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        AuthStateSync sync = (AuthStateSync) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        sync.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure($result);
        float padding = HomeScreenKt.outerPadding;
        State state = authState;
        // Ready marks the flow finished and hides the dialog, but the dialogVisible check below
        // can still turn the dialog back on in the same run.
        if (((BootState) state.getValue()).ready) {
            finished.setValue(true);
            HomeScreenKt.setChecked(dialogShown, false);
        }

        if (((BootState) state.getValue()).loading) {
            HomeScreenKt.setChecked(dialogShown, false);
        }

        // The message stored is dialogChoice, not error. The error branch runs only when no dialog
        // is requested, and it hides the dialog without touching errorMessage, so an earlier
        // message stays in place.
        if (((BootState) state.getValue()).dialogVisible) {
            HomeScreenKt.setChecked(dialogShown, true);
            errorMessage.setValue(((BootState) state.getValue()).dialogChoice);
        } else if (((BootState) state.getValue()).error != null) {
            HomeScreenKt.setChecked(dialogShown, false);
        }

        return Unit.INSTANCE;
    }
}
