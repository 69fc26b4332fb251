/*
 * Coroutine body that clears a pending entry when its key belongs to a given set. If the Boolean
 * state is true and the key state holds a string contained in keys, it sets the flag to false,
 * empties the text and nulls the key. create binds the captured set and states to a new
 * continuation, and invoke runs invokeSuspend once without suspending.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.Set;

public final class ClearIfPresentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Set $keys;
    public final MutableState $key;
    public final MutableState $state;
    public final MutableState $text;

    public ClearIfPresentCoroutine(Set set, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, Continuation continuation) {
        super(2, continuation);
        this.$keys = set;
        this.$key = mutableState;
        this.$state = mutableState2;
        this.$text = mutableState3;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearIfPresentCoroutine(this.$keys, this.$key, this.$state, this.$text, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ClearIfPresentCoroutine clearIfPresentCoroutine = (ClearIfPresentCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        clearIfPresentCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure(obj);
        String str = (String) this.$key.getValue();
        // All three conditions must hold. A null key stops the check before contains is called,
        // and a false flag leaves everything untouched. The flag value is unboxed, so it must be a
        // non-null Boolean.
        if ((Boolean) this.$state.getValue() && str != null && this.$keys.contains(str)) {
            // Afterwards the key is null and the flag is false, so a second run over the same
            // states does nothing.
            this.$state.setValue(Boolean.FALSE);
            this.$text.setValue("");
            this.$key.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
