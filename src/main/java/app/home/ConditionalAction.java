package app.home;

import androidx.compose.runtime.MutableState;
import app.layout.HashCombiner;
import app.ui.SearchScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One action class with three behaviours chosen by kind. inner is the delegated action, or the
 * action that is wrapped.
 */
public final class ConditionalAction implements Function0 {

    public final int kind;
    public final Function0 inner;
    public final MutableState flagState;
    public final MutableState targetState;

    public ConditionalAction(Function0 inner,
                             MutableState flagState,
                             MutableState targetState,
                             int kind) {
        this.kind = kind;
        this.inner = inner;
        this.flagState = flagState;
        this.targetState = targetState;
    }

    @Override
    public Object invoke() {
        Unit result = Unit.INSTANCE;

        switch (kind) {
            case 0: {
                // si la bandera esta activa marca el destino; si no, delega en la accion original
                boolean flag = (Boolean) flagState.getValue();
                if (flag) {
                    Boolean textValue = true;
                    targetState.setValue(textValue);
                } else {
                    inner.invoke();
                }
                return result;
            }
            case 1: {
                // si el buscador esta abierto lo cierra y vacia el texto; si no, delega
                boolean searchOpen = app.ui.PlayerControls.readBoolean(flagState);
                // Closing the search takes priority. inner runs only when the search is not open.
                if (searchOpen) {
                    flagState.setValue(false);
                    targetState.setValue("");
                } else {
                    inner.invoke();
                }
                return result;
            }
            default: {
                // activa la bandera, ejecuta la accion e incrementa el contador
                Boolean textValue2 = true;
                // The flag is set before inner runs, so inner already sees it as true. The counter
                // is incremented only after inner returns.
                flagState.setValue(textValue2);
                inner.invoke();
                MutableState counterState = targetState;
                HashCombiner.increment((Number) counterState.getValue(), 1, counterState);
                return result;
            }
        }
    }
}
