/*
 * No-argument action that adds one to an integer Compose state. PinUnlockAction builds one over
 * its errorState and passes it to PedidoDePin.
 */
package app.ui;

import app.theme.TypeKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IncrementStateAction implements Function0 {
    public final MutableState state;

    public IncrementStateAction(MutableState state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState = this.state;
        TextStyle labelStyle = TypeKt.getLabelStyle();
        // The read and the write are two separate steps, so the state must hold a Number. Adding
        // one to Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
        mutableState.setValue(Integer.valueOf(((Number) mutableState.getValue()).intValue() + 1));
        return Unit.INSTANCE;
    }
}
