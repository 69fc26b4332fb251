package app.invoke;

import N.MutableState;
import N.z_2;
import app.compose.helpers.ScopeHolder;
import app.layout.HashCombiner;
import app.ui.ExceptionsKt;
import D2.CoroutineScope;
import f2.Unit;
import j2.Continuation;
import k2.CoroutineSingletons;
import l2.SuspendLambda;
import s2.Function2;
import z0.P0_2;

/**
 * One-shot coroutine body. Every path returns Unit and never COROUTINE_SUSPENDED, so invoke can
 * drop the result of invokeSuspend.
 */
public final class StateCollectorCoroutine extends SuspendLambda implements Function2 {
    public final boolean isLandscape;
    public final boolean isPortrait;
    public final P0_2 controller;
    public final ScopeHolder scope;
    public final MutableState stateFlow;

    public StateCollectorCoroutine(boolean isLandscape, boolean isPortrait, P0_2 controller, ScopeHolder scope, MutableState stateFlow, Continuation completion) {
        super(2, completion);
        this.isLandscape = isLandscape;
        this.isPortrait = isPortrait;
        this.controller = controller;
        this.scope = scope;
        this.stateFlow = stateFlow;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ScopeHolder scope = this.scope;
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
        // Voice recognition starts only when isLandscape and isPortrait are both true. Otherwise
        // the state's current Number goes to HashCombiner.update with 1.
        if (isLandscape && isPortrait) {
            VoiceSearchComponents.startVoiceRecognition(controller, scope, stateFlow);
            return unit;
        }
        z_2 focusRingLocal = VoiceSearchComponents.focusRingLocal;
        HashCombiner.update((Number) stateFlow.getValue(), 1, stateFlow);
        return unit;
    }
}
