/*
 * One-shot coroutine body. When both captured booleans are true, it starts voice recognition
 * through VoiceSearchComponents with the keyboard controller, the activity result launcher and the
 * shared MutableState. Otherwise it hands that state's current number, 1 and the state itself to
 * HashCombiner.update. create copies the captured values into a fresh instance bound to the given
 * continuation, and invoke runs that copy's invokeSuspend directly. The body has no suspension
 * point, so all of it finishes inside the invoke call.
 */
package app.invoke;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.activity.result.ActivityResultLauncher;
import app.layout.HashCombiner;
import app.ui.ExceptionsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.platform.SoftwareKeyboardController;

public final class StateCollectorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean isLandscape;
    public final boolean isPortrait;
    public final SoftwareKeyboardController controller;
    /**
     * Despite its name, this holds an ActivityResultLauncher, which is passed on to
     * startVoiceRecognition.
     */
    public final ActivityResultLauncher scope;
    public final MutableState stateFlow;

    public StateCollectorCoroutine(boolean isLandscape, boolean isPortrait, SoftwareKeyboardController controller, ActivityResultLauncher scope, MutableState stateFlow, Continuation completion) {
        super(2, completion);
        this.isLandscape = isLandscape;
        this.isPortrait = isPortrait;
        this.controller = controller;
        this.scope = scope;
        this.stateFlow = stateFlow;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ActivityResultLauncher scope = this.scope;
        MutableState stateFlow = this.stateFlow;
        return new StateCollectorCoroutine(isLandscape, isPortrait, controller, scope, stateFlow, completion);
    }

    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        StateCollectorCoroutine coroutine = (StateCollectorCoroutine) create((CoroutineScope) scopeArg, (Continuation) completionArg);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure(result);
        Unit unit = Unit.INSTANCE;
        MutableState stateFlow = this.stateFlow;
        // Both flags must be true to start recognition. For example, isLandscape true with
        // isPortrait false takes the HashCombiner path below instead.
        if (isLandscape && isPortrait) {
            VoiceSearchComponents.startVoiceRecognition(controller, scope, stateFlow);
            return unit;
        }
        ProvidableCompositionLocal focusRingLocal = VoiceSearchComponents.focusRingLocal;
        // The state value is cast to Number, so the state must hold a numeric value here or the
        // cast throws ClassCastException.
        HashCombiner.update((Number) stateFlow.getValue(), 1, stateFlow);
        return unit;
    }
}
