/*
 * Calls one of four list-item composables with a captured value, callback, StateHolder and two
 * ints. Variants 0 to 2 come from the first constructor and call ContinueButtonCard,
 * selectableChip and ActionButton with the same argument order. The second constructor sets
 * variant 3, which calls VoiceSearchComponents.ItemList with a List and a FunctionVisitor.
 */
package app.ui;

import app.core.Callback;
import app.core.Unit;
import app.functions.FunctionVisitor;
import app.functions.NoArgAction;
import app.functions.SuspendFunction2;
import app.invoke.VoiceSearchComponents;
import app.login.ui.LoginScreensKt;
import app.actions.ActionsKt;
import app.state.StateHolder;

import java.util.List;

public final class ListDispatchAction implements SuspendFunction2 {
    public final int variant;
    public final Object value;
    public final Callback callback;
    public final StateHolder stateHolder;
    public final int $$changed;
    public final int key;

    /**
     * variant must be 0, 1 or 2 here. Any other value reaches the default branch, where casting
     * the String value to List throws ClassCastException.
     */
    public ListDispatchAction(String value, NoArgAction callback, StateHolder stateHolder, int changed, int key, int variant) {
        this.variant = variant;
        this.value = value;
        this.callback = callback;
        this.stateHolder = stateHolder;
        this.$$changed = changed;
        this.key = key;
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        N.p_2 composer = (N.p_2) obj;
        switch (this.variant) {
            case 0: {
                int changedFlags = N.d_2.c0(this.$$changed | 1);
                LoginScreensKt.ContinueButtonCard((String) this.value, (NoArgAction) this.callback, this.stateHolder, composer, changedFlags, this.key);
                return Unit.INSTANCE;
            }
            case 1: {
                int changedFlags = N.d_2.c0(this.$$changed | 1);
                ChannelPickerKt.selectableChip((String) this.value, (NoArgAction) this.callback, this.stateHolder, composer, changedFlags, this.key);
                return Unit.INSTANCE;
            }
            case 2: {
                int changedFlags = N.d_2.c0(this.$$changed | 1);
                ActionsKt.ActionButton((String) this.value, (NoArgAction) this.callback, this.stateHolder, composer, changedFlags, this.key);
                return Unit.INSTANCE;
            }
            // In this branch the two ints swap roles: key carries the changed flags that get the
            // lowest bit and go through N.d_2.c0, while $$changed is passed to ItemList as a plain
            // argument. For example, with key 4 and $$changed 10, ItemList receives 10 and the
            // N.d_2.c0 result for 5.
            default: {
                int changedFlags = N.d_2.c0(this.key | 1);
                VoiceSearchComponents.ItemList((List) this.value, this.$$changed, (FunctionVisitor) this.callback, this.stateHolder, composer, changedFlags);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * The parameter order here follows ItemList's own, not the first constructor's, and the List
     * in first position is what selects this overload.
     */
    public ListDispatchAction(List value, int changed, FunctionVisitor callback, StateHolder stateHolder, int key) {
        this.variant = 3;
        this.value = value;
        this.$$changed = changed;
        this.callback = callback;
        this.stateHolder = stateHolder;
        this.key = key;
    }
}
