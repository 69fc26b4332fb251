/*
 * No-argument callback whose mode chooses how the captured action and the state interact. Modes 0
 * and the default write a Boolean, modes 1 and 2 clear the state to null, and modes 3, 4 and 5
 * read or write an OverlayPanel. The order of the action and the state write differs by mode, as
 * noted below.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.crash.AppHolder;
import com.valronia.player.App;

public final class StateToggleAction implements Function0 {
    public final int mode;
    public final Function0 action;
    public final MutableState state;

    public StateToggleAction(int i, MutableState state, Function0 noArgAction) {
        this.mode = i;
        this.action = noArgAction;
        this.state = state;
    }

    @Override // Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Function0 noArgAction = this.action;
        MutableState mutableState = this.state;
        switch (this.mode) {
            case 0:
                noArgAction.invoke();
                mutableState.setValue(Boolean.TRUE);
                break;
            case 1:
                // Modes 1 and 2 clear the state before running the action, the reverse of mode 0,
                // which runs the action first and then sets true.
                mutableState.setValue(null);
                noArgAction.invoke();
                break;
            case 2:
                mutableState.setValue(null);
                noArgAction.invoke();
                break;
            case 3:
                // Mode 3 branches on the current panel's ordinal: 0 runs the action, 2 switches to
                // Canales, and any other ordinal switches to Ninguno. The state must be non-null
                // here, or ordinal() throws.
                int iOrdinal = ((OverlayPanel) mutableState.getValue()).ordinal();
                if (iOrdinal == 0) {
                    noArgAction.invoke();
                } else if (iOrdinal == 2) {
                    mutableState.setValue(OverlayPanel.Canales);
                } else {
                    mutableState.setValue(OverlayPanel.Ninguno);
                }
                break;
            case 4:
                // Mode 4 first closes an open panel, and it runs the action only when the panel is
                // already Ninguno. For example, from Canales one call closes the panel and a
                // second call runs the action.
                if (((OverlayPanel) mutableState.getValue()) != OverlayPanel.Ninguno) {
                    mutableState.setValue(OverlayPanel.Ninguno);
                    break;
                } else {
                    noArgAction.invoke();
                    break;
                }
            case 5:
                noArgAction.invoke();
                OverlayPanel pickerMode = OverlayPanel.Canales;
                mutableState.setValue(pickerMode);
                break;
            default:
                App.Companion.getClass();
                // The default mode checks the kids-mode preference from AppHolder. When it is on,
                // it only sets the state to true; otherwise it runs the action instead.
                if (AppHolder.getInstance().getPrefs().isKidsMode()) {
                    mutableState.setValue(Boolean.TRUE);
                } else {
                    noArgAction.invoke();
                }
                break;
        }
        return unit;
    }
}
