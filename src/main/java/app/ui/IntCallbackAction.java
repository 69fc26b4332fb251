/*
 * Delivers a stored int in one of two ways, chosen by which constructor built the object. The
 * Function1 constructor sets kind 0 and passes the boxed value to the callback. The MutableState
 * constructor sets kind 1 and writes the boxed value into the state.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IntCallbackAction implements Function0 {
    public final int kind;
    public final int value;
    public final Object target;

    public IntCallbackAction(int value, MutableState target) {
        this.kind = 1;
        this.value = value;
        this.target = target;
    }

    public IntCallbackAction(int value, Function1 target) {
        this.kind = 0;
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int value = this.value;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ((Function1) target).invoke(Integer.valueOf(value));
                break;
            // Any kind other than 0 lands here; only the MutableState constructor produces such a
            // kind, so target is always a MutableState on this path.
            default:
                MutableState state = (MutableState) target;
                TextStyle defaults = PlayerControls.controlDefaults;
                state.setValue(Integer.valueOf(value));
                break;
        }
        return unit;
    }
}
